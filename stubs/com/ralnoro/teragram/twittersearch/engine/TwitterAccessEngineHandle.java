// Stand-in for the platform's Twitter access engine (com.ralnoro.teragram.twittersearch.engine): runs a search through
// twitter4j with the credentials and proxy given and hands the tweets found to the emitter.
package com.ralnoro.teragram.twittersearch.engine;

import twitter4j.Query;
import twitter4j.TwitterFactory;
import twitter4j.conf.ConfigurationBuilder;

public class TwitterAccessEngineHandle {
    private final ConfigurationBuilder config = new ConfigurationBuilder();
    private int maxResults;
    private Query query;
    private TwitterAccessEngineEmitter emitter;

    public void setProxyHost(String host) { config.setHttpProxyHost(host); }
    public void setProxyPort(String port) { if (port != null && !port.isEmpty()) config.setHttpProxyPort(Integer.parseInt(port.trim())); }
    public void setAccessToken(String token) { config.setOAuthAccessToken(token); }
    public void setAccessTokenSecret(String secret) { config.setOAuthAccessTokenSecret(secret); }
    public void setConsumerKey(String key) { config.setOAuthConsumerKey(key); }
    public void setConsumerSecret(String secret) { config.setOAuthConsumerSecret(secret); }
    public void setMaxResults(int maxResults) { this.maxResults = maxResults; }
    public void setQuery(Query query) { this.query = query; }
    public void setEmitter(TwitterAccessEngineEmitter emitter) { this.emitter = emitter; }

    public void run() throws Exception {
        if (maxResults > 0) {
            query.setCount(maxResults);
        }
        emitter.emit(new TwitterFactory(config.build()).getInstance().search(query).getTweets());
    }
}

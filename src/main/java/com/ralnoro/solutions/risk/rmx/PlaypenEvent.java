/*
 * Pairs a playpen with an event type string that the constructor accepts without checking; both
 * are fixed at construction and only read back afterwards.
 */
package com.ralnoro.solutions.risk.rmx;

public class PlaypenEvent implements Event<Playpen> {
    
    private Playpen _playpen;
    private String _type;

    public PlaypenEvent(Playpen playpen, String type) {
        this._playpen = playpen;
        this._type = type;
    }

    public Playpen getSource() {
        return this._playpen;
    }

    public String getType() {
        return this._type;
    }

}

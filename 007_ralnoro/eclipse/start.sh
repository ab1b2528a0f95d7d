#!/bin/bash
# Starts the marketing optimization client (007) as an Eclipse application, the way 089_com/eclipse/start.sh
# starts the warranty client: this folder's plugin.xml, the plug-in MarketingOptimizationClientPlugin.
# Run after `mvn -B -q process-classes`, from the repository root: bash 007_ralnoro/eclipse/start.sh [eclipse arguments]
cd "$(dirname "$0")/../.."
ECLIPSE_PLUGIN_DIR=007_ralnoro/eclipse ECLIPSE_BUNDLE=com.ralnoro.analytics.mo \
  ECLIPSE_ACTIVATOR=com.ralnoro.analytics.mo.MarketingOptimizationClientPlugin exec bash 089_com/eclipse/start.sh "$@"

#!/bin/bash
# Stops the Prosody that start.sh started (the pid in $ZTT_XMPP_DATA/prosody.pid).
. "$(dirname "$0")/env.sh"
pid=$(cat "$ZTT_XMPP_DATA/prosody.pid" 2>/dev/null) || exit 0
# a pid file left from an earlier boot may name another program now
tr '\0' ' ' <"/proc/$pid/cmdline" 2>/dev/null | grep -q prosody || exit 0
kill "$pid" 2>/dev/null || exit 0
for i in $(seq 50); do kill -0 "$pid" 2>/dev/null || exit 0; sleep 0.1; done

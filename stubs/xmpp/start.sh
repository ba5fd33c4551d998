#!/bin/bash
# Starts the app's XMPP server: Prosody (Debian package 'prosody') with prosody.cfg.lua and
# mod_ztt.lua from this folder, data in $ZTT_XMPP_DATA (default /tmp/ztt-xmpp). Safe to run twice:
# a running instance is kept. Waits until 127.0.0.1:5222 accepts connections.
. "$(dirname "$0")/env.sh"
command -v prosodyctl >/dev/null || { echo "prosody is not installed (apt-get install prosody)" >&2; exit 1; }
up() { (exec 3<>/dev/tcp/127.0.0.1/5222) 2>/dev/null; }
pid=$(cat "$ZTT_XMPP_DATA/prosody.pid" 2>/dev/null)
if ! { [ -n "$pid" ] && kill -0 "$pid" 2>/dev/null; }; then
  # the package's own instance (/etc/prosody), if installing it started one, would hold 5222
  if up && [ -s /run/prosody/prosody.pid ]; then prosodyctl stop >/dev/null 2>&1; sleep 1; fi
  up && { echo "port 5222 is taken by another process" >&2; exit 1; }
  prep_data
  prosodyctl --config "$CFG" start >/dev/null || { echo "prosody failed; see $ZTT_XMPP_DATA/prosody.log" >&2; exit 1; }
fi
for i in $(seq 100); do
  up && { echo "prosody up (pid $(cat "$ZTT_XMPP_DATA/prosody.pid")), c2s 127.0.0.1:5222, http 127.0.0.1:5280/ztt/"; exit 0; }
  sleep 0.2
done
echo "prosody did not open 5222; see $ZTT_XMPP_DATA/prosody.log" >&2; exit 1

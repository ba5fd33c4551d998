#!/bin/bash
# ./push.sh ZTTID [TYPE]: the circle notice push. The server sends the user (every online resource)
# a headline from m.server.example with body {"type":"push","content":{"type":"TYPE"}} (TYPE 1 or 2,
# default 1); the app then badges the circle. Same as: curl -d zttid=ZTTID -d type=1 http://127.0.0.1:5280/ztt/circle
[ -n "$1" ] || { echo "usage: $0 ZTTID [TYPE]" >&2; exit 2; }
curl -sf -d "zttid=$1" -d "type=${2:-1}" http://127.0.0.1:5280/ztt/circle >/dev/null

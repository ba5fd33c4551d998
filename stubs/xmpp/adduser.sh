#!/bin/bash
# ./adduser.sh ZTTID PASSWORD: creates the chat account ZTTID@m.server.example or sets its password
# (the backend stand-in calls it with the token it issues). Through mod_ztt's HTTP route while
# Prosody runs, else with prosodyctl on the data folder.
. "$(dirname "$0")/env.sh"
[ -n "$1" ] && [ -n "$2" ] || { echo "usage: $0 ZTTID PASSWORD" >&2; exit 2; }
curl -sf --data-urlencode "user=$1" --data-urlencode "password=$2" http://127.0.0.1:5280/ztt/account >/dev/null && exit 0
prep_data
prosodyctl --config "$CFG" deluser "$1@m.server.example" >/dev/null 2>&1
prosodyctl --config "$CFG" register "$1" m.server.example "$2" >/dev/null

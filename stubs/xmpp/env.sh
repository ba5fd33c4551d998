# Sourced by the stubs/xmpp scripts: where the config lives and where Prosody keeps its data.
ZTT_XMPP_DIR="$(cd "$(dirname "${BASH_SOURCE[0]}")" && pwd)"
ZTT_XMPP_DATA="${ZTT_XMPP_DATA:-/tmp/ztt-xmpp}"
export ZTT_XMPP_DIR ZTT_XMPP_DATA
CFG="$ZTT_XMPP_DIR/prosody.cfg.lua"
# Run as root, prosodyctl and the daemon switch to the 'prosody' user: it must own the data folder.
prep_data() {
  mkdir -p "$ZTT_XMPP_DATA"
  if [ "$(id -u)" = 0 ]; then chown -R prosody:prosody "$ZTT_XMPP_DATA"; fi
}

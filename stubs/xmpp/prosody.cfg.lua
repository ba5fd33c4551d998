-- Prosody 0.12 config of the app's XMPP server (domain m.server.example, rooms on
-- conference.m.server.example), for the Smack 3.2.1 client. Started by start.sh, which sets
-- ZTT_XMPP_DIR (this folder) and ZTT_XMPP_DATA (accounts, rooms, log, pid); ENV_X reads $X.
local dir = assert(ENV_ZTT_XMPP_DIR, "run start.sh");
local data = assert(ENV_ZTT_XMPP_DATA, "run start.sh");

data_path = data
pidfile = data .. "/prosody.pid"
plugin_paths = { dir }                     -- mod_ztt.lua
certificates = data                        -- no TLS; avoids the error about a missing ./certs
log = { { levels = { min = "info" }, to = "file", filename = data .. "/prosody.log" } }

admins = { }
interfaces = { "127.0.0.1" }
c2s_ports = { 5222 }
http_ports = { 5280 }                      -- mod_ztt's routes under /ztt/ for the backend stand-in
http_interfaces = { "127.0.0.1" }
https_ports = { }
http_default_host = "m.server.example"
prosodyctl_service_warnings = false

-- Smack 3.2.1 has no SCRAM: PLAIN without TLS needs both of the next two settings.
authentication = "internal_hashed"
c2s_require_encryption = false
allow_unencrypted_plain_auth = true
allow_registration = false                 -- accounts come from the backend (adduser.sh)

modules_enabled = {
	"roster"; "saslauth"; "disco"; "posix";
	"ping";       -- XEP-0199
	"carbons";    -- XEP-0280
	"ztt";        -- mod_ztt.lua
}
modules_disabled = { "s2s" }

VirtualHost "m.server.example"

Component "conference.m.server.example" "muc"
	modules_enabled = { "ztt" }            -- the same module: it branches on the host type
	restrict_room_creation = "local"

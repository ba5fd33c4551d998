-- mod_ztt: the app's server-side part of the chat, for Prosody 0.12. Loaded on the VirtualHost and
-- on the MUC component (it branches on the host type):
--  MUC: the room-config fields SmackImpl.createRoom answers that Prosody lacks, a repeated join as a
--       presence update, <leavezttroom/>, membership for invitees (open rooms too) and its removal
--       on a kick.
--  host: MUC status order for Smack 3.2.1, the <zttgroups/> room list, and HTTP routes on
--       127.0.0.1:5280/ztt/ for the backend stand-in (accounts, circle notice push, rooms, members).
local st = require "util.stanza";
local jid = require "util.jid";

if module:get_host_type() == "component" then
	local muc = module:depends("muc");

	-- Smack 3.2.1's Form.setAnswer throws for a field the server's form lacks.
	local function flag(name, label) -- a boolean kept in the room's persisted _data
		return { name = name, type = "boolean", label = label,
			get = function (room) return (room._data.ztt or {})[name] or false; end,
			set = function (room, value)
				room._data.ztt = room._data.ztt or {};
				if room._data.ztt[name] == value then return false; end
				room._data.ztt[name] = value;
				return true;
			end };
	end
	local extra_fields = {
		{ name = "muc#roomconfig_roomowners", type = "jid-multi", label = "Room owners",
			get = function (room)
				local owners = {};
				for owner in room:each_affiliation("owner") do owners[#owners+1] = owner; end
				return owners;
			end,
			set = function (room, value)
				for _, owner in ipairs(value) do room:set_affiliation(true, jid.bare(owner), "owner"); end
			end },
		{ name = "muc#roomconfig_allowinvites", type = "boolean", label = "Allow members to invite others",
			get = function (room) return room:get_allow_member_invites() or false; end,
			set = function (room, value) return room:set_allow_member_invites(value); end },
		flag("muc#roomconfig_enablelogging", "Enable public logging"),
		flag("x-muc#roomconfig_reservednick", "Only login with registered nickname"),
		flag("x-muc#roomconfig_canchangenick", "Allow occupants to change nicknames"),
		flag("x-muc#roomconfig_registration", "Allow users to register with the room"),
	};

	module:hook("muc-config-form", function (event)
		local present = {};
		for _, field in ipairs(event.form) do if field.name then present[field.name] = true; end end
		for _, f in ipairs(extra_fields) do
			if not present[f.name] then
				table.insert(event.form, { name = f.name, type = f.type, label = f.label, value = f.get(event.room) });
			end
		end
	end, -100);

	for _, f in ipairs(extra_fields) do
		module:hook("muc-config-submitted/" .. f.name, function (event)
			if event.value ~= nil and f.set(event.room, event.value) then
				event.status_codes["104"] = true;
			end
		end);
	end

	-- An invitee becomes a member, so the group shows in its <zttgroups/> list.
	module:hook("muc-invite", function (event)
		local room, invitee = event.room, jid.bare(event.stanza.attr.to);
		if (room:get_affiliation(invitee) or "none") == "none" then
			room:set_affiliation(true, invitee, "member", "Invited");
			room:save(true);
		end
	end);

	-- A kicked member (status 307) leaves the group.
	module:hook("muc-broadcast-presence", function (event)
		local occupant, room = event.occupant, event.room;
		local kicked = false;
		for status in event.x:childtags("status") do kicked = kicked or status.attr.code == "307"; end
		if kicked and room:get_affiliation(occupant.bare_jid) == "member" then
			module:add_timer(0, function ()
				room:set_affiliation(true, occupant.bare_jid, "none", "Kicked");
				room:save(true);
			end);
		end
	end);

	-- The app sends its join presence again before it sends, renames, quits or syncs its rooms. From
	-- a session already in the room it is a presence update (or, the first time, the change from the
	-- nick the room was created with to the one it joins with): no occupant list, history or subject.
	module:hook("presence/full", function (event)
		local stanza = event.stanza;
		if stanza.attr.type ~= nil or not stanza:get_child("x", "http://jabber.org/protocol/muc") then return; end
		local room = muc.get_room_from_jid(jid.bare(stanza.attr.to));
		local occupant = room and room:get_occupant_by_real_jid(stanza.attr.from);
		if occupant then
			stanza:remove_children("x", "http://jabber.org/protocol/muc");
		end
	end, 10); -- before mod_muc's handler

	-- <iq type='set' to='room@conference/nick'><leavezttroom xmlns='com:ztt:im:room'>
	-- <ztt_qunid>room</ztt_qunid></leavezttroom></iq>: the sender leaves the group it names.
	module:hook("iq/full", function (event)
		local origin, stanza = event.origin, event.stanza;
		local leave = stanza:get_child("leavezttroom", "com:ztt:im:room");
		if stanza.attr.type ~= "set" or not leave then return; end
		local room = muc.get_room_from_jid((leave:get_child_text("ztt_qunid") or "") .. "@" .. module.host);
		if not room then
			origin.send(st.error_reply(stanza, "cancel", "item-not-found"));
			return true;
		end
		local ok, err_type, err_cond = room:set_affiliation(true, jid.bare(stanza.attr.from), "none", "Left the group");
		if ok then
			room:save(true);
			origin.send(st.reply(stanza));
		else
			origin.send(st.error_reply(stanza, err_type, err_cond));
		end
		return true;
	end, 10); -- before mod_muc's own iq/full handler

	return;
end

local json = require "util.json";
local array = require "util.array"; -- encodes as a JSON array even when empty
local http_util = require "util.http";
local usermanager = require "core.usermanager";
local nodeprep = require "util.encodings".stringprep.nodeprep;
local muc_host = "conference." .. module.host;
local role_codes = { owner = 10, admin = 5, member = 1 }; -- 10 = owner, as the app reads it

-- Smack 3.2.1's MUCUser keeps only the last <status/>, and MultiUserChat.create() needs 201:
-- 110 goes first and 201 last.
module:hook("presence/full", function (event)
	local x = event.stanza:get_child("x", "http://jabber.org/protocol/muc#user");
	if not x or not x:get_child("status") then return; end
	local codes, first, last = {}, {}, {};
	x:maptags(function (tag)
		if tag.name ~= "status" then return tag; end
		local code = tag.attr.code;
		table.insert(code == "110" and first or code == "201" and last or codes, code);
		return nil;
	end);
	for _, list in ipairs({ first, codes, last }) do
		for _, code in ipairs(list) do x:tag("status", { code = code }):up(); end
	end
end, 10);

-- The groups a user belongs to: { {ztt_qunid, roomjid, subject, role, headimgurl}, ... }
local function user_rooms(user)
	local host = prosody.hosts[muc_host];
	local muc = host and host.modules.muc;
	local rooms = array();
	if not muc then return rooms; end
	for room in muc.all_rooms() do
		local code = not room._data.destroyed and role_codes[room:get_affiliation(user) or "none"];
		if code then
			local _, subject = room:get_subject();
			rooms[#rooms+1] = { ztt_qunid = jid.node(room.jid), roomjid = room.jid,
				subject = subject or room:get_name() or "", role = code,
				headimgurl = (room._data.ztt or {}).headimgurl or "" };
		end
	end
	return rooms;
end

-- <iq type='get'><zttgroups xmlns='com:ztt:im:group'/></iq> -> <muc xmlns='com:ztt:im:group'><room .../></muc>
local function list_groups(event)
	local origin, stanza = event.origin, event.stanza;
	local reply = st.reply(stanza):tag("muc", { xmlns = "com:ztt:im:group" });
	for _, r in ipairs(user_rooms(jid.bare(stanza.attr.from))) do
		reply:tag("room", { ztt_qunid = r.ztt_qunid, roomjid = r.roomjid, subject = r.subject,
			role = tostring(r.role), headimgurl = r.headimgurl }):up();
	end
	origin.send(reply);
	return true;
end
module:hook("iq-get/self/com:ztt:im:group:zttgroups", list_groups);
module:hook("iq-get/host/com:ztt:im:group:zttgroups", list_groups);

-- Server push: a headline from the bare domain (ChatService takes a message from the domain as a
-- push). Online resources get it; a headline is not kept for offline users.
function send_headline(to, body)
	local msg = st.message({ from = module.host, to = to, type = "headline", id = require "util.id".short() });
	msg:text_tag("body", body);
	module:send(msg);
	return msg.attr.id;
end

local function form(request)
	local f = http_util.formdecode(request.method == "GET" and (request.url.query or "") or (request.body or ""));
	return type(f) == "table" and f or {};
end

local function json_reply(event, value)
	event.response.headers.content_type = "application/json";
	return json.encode(value);
end

module:depends("http");
module:provides("http", {
	route = {
		-- POST user=ZTTID&password=TOKEN: creates the account or sets its password.
		["POST /account"] = function (event)
			local f = form(event.request);
			local user = f.user and nodeprep(f.user);
			if not user or not f.password then return 400; end
			local ok, err;
			if usermanager.user_exists(user, module.host) then
				ok, err = prosody.hosts[module.host].users.set_password(user, f.password); -- no session kick
			else
				ok, err = usermanager.create_user(user, f.password, module.host);
			end
			if not ok then return 500; end
			return "ok\n";
		end;
		-- POST zttid=ZTTID&type=1|2: the circle notice, body {"type":"push","content":{"type":"1"}}.
		["POST /circle"] = function (event)
			local f = form(event.request);
			local to = f.zttid and jid.prep(f.zttid .. "@" .. module.host);
			if not to then return 400; end
			return "sent " .. send_headline(to, json.encode({ type = "push", content = { type = f.type or "1" } })) .. "\n";
		end;
		-- GET ?zttid=ZTTID: the user's groups as JSON [{ztt_qunid, roomjid, subject, role, headimgurl}].
		["GET /rooms"] = function (event)
			local f = form(event.request);
			if not f.zttid then return 400; end
			return json_reply(event, user_rooms(f.zttid .. "@" .. module.host));
		end;
		-- GET ?qunid=ID: the group's members as JSON [{zttid, role}] (owners first).
		["GET /members"] = function (event)
			local f = form(event.request);
			local host = prosody.hosts[muc_host];
			local room = f.qunid and host and host.modules.muc.get_room_from_jid(f.qunid .. "@" .. muc_host);
			local members = array();
			if room and not room._data.destroyed then
				for _, aff in ipairs({ "owner", "admin", "member" }) do
					for member in room:each_affiliation(aff) do
						members[#members+1] = { zttid = jid.node(member), role = role_codes[aff] };
					end
				end
			end
			return json_reply(event, members);
		end;
	};
});

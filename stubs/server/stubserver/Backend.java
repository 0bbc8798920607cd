package stubserver;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stands in for the app's backend logic: accounts, channels, devices, content, likes, comments, bookmarks,
 * recommendations, inbox rows, downloads, uploads and submissions, all in memory, seeded from catalogue.json.
 */
public class Backend
{
	private static final String[] USER_INFO = { "uid", "user_name", "user_email", "user_group", "user_desig",
			"user_profile_image", "user_curr_country", "user_curr_city", "user_about" };

	final Map<String, byte[]> media;
	private final String mediaBase;
	private final JSONObject appMeta, knowledgeBase;
	/** The app version the backend offers (catalogue "latest_version"); GetContent.aspx pushes it to older apps. */
	public final JSONObject latestVersion;
	/** Uids whose account has lapsed: GetContent.aspx answers them "A". */
	public final Set<String> expired = new HashSet<String>();
	private final List<JSONObject> channels = new ArrayList<JSONObject>();
	private final Map<String, JSONObject> users = new LinkedHashMap<String, JSONObject>();
	private final Map<String, String> devices = new HashMap<String, String>();
	/** Devices whose user was offered a channel choice: the picker's request names no e-mail. */
	private final Map<String, String> choosing = new HashMap<String, String>();
	/** Replies a test sets for the next call of an API and type ("useraccount.aspx login"), given once instead of the backend's. */
	public final Map<String, String> nextReplies = new HashMap<String, String>();
	private final Map<String, JSONObject> contents = new LinkedHashMap<String, JSONObject>();
	private final Map<String, Set<String>> likes = new HashMap<String, Set<String>>();
	private final Map<String, List<JSONObject>> comments = new HashMap<String, List<JSONObject>>();
	private final Map<String, Map<Integer, String>> bookmarks = new HashMap<String, Map<Integer, String>>();
	private final Map<String, Map<Integer, JSONObject>> inboxes = new HashMap<String, Map<Integer, JSONObject>>();
	private final Map<String, Map<String, String>> downloads = new HashMap<String, Map<String, String>>();
	private final Map<String, Set<String>> seen = new HashMap<String, Set<String>>();
	private final Map<String, Integer> views = new HashMap<String, Integer>();
	private final Map<String, String[]> pendingUploads = new HashMap<String, String[]>();
	/** Every submission and hit as {"api", "type", "data"}: answers, forms, watch times, push tokens, versions. */
	public final List<JSONObject> records = new ArrayList<JSONObject>();
	private int nextId = 1000;
	private String lastUploadUid = "";

	public Backend(String cataloguePath, Map<String, byte[]> media) throws Exception
	{
		this.media = media;
		JSONObject catalogue = new JSONObject(new String(Files.readAllBytes(Paths.get(cataloguePath)), StandardCharsets.UTF_8));
		mediaBase = catalogue.getString("media_base");
		catalogue = (JSONObject) resolve(catalogue);
		latestVersion = catalogue.getJSONObject("latest_version");
		appMeta = catalogue.getJSONObject("app_meta");
		knowledgeBase = catalogue.getJSONObject("knowledge_base");
		for (JSONObject channel : list(catalogue.getJSONArray("channels")))
			channels.add(channel);
		for (JSONObject user : list(catalogue.getJSONArray("users")))
			users.put(user.getString("uid"), user);
		for (JSONObject content : list(catalogue.getJSONArray("contents")))
			contents.put(content.getString("cid"), content);
	}

	/** "@name" in the catalogue is the URL of a media file, "#name" its size in bytes. */
	private Object resolve(Object value) throws JSONException
	{
		if (value instanceof JSONObject)
		{
			JSONObject object = (JSONObject) value;
			for (Iterator<String> keys = object.keys(); keys.hasNext();)
			{
				String key = keys.next();
				object.put(key, resolve(object.get(key)));
			}
		} else if (value instanceof JSONArray)
		{
			JSONArray array = (JSONArray) value;
			for (int i = 0; i < array.length(); i++)
				array.put(i, resolve(array.get(i)));
		} else if (value instanceof String && ((String) value).startsWith("@")) return mediaBase + ((String) value).substring(1);
		else if (value instanceof String && ((String) value).startsWith("#") && media.containsKey(((String) value).substring(1)))
			return String.valueOf(media.get(((String) value).substring(1)).length);
		return value;
	}

	/** The reply to one JSON API call, or null for a path that is no API. */
	public synchronized String call(String api, String did) throws JSONException
	{
		JSONObject request;
		try
		{
			request = new JSONObject(did);
		} catch (Exception e)
		{
			return api.endsWith(".aspx") ? resp("0") : null;
		}
		String type = request.optString("type");
		JSONObject data = request.optJSONObject("data") != null ? request.getJSONObject("data") : request;
		String uid = data.optString("uid");
		if (nextReplies.containsKey(api + " " + type)) return nextReplies.remove(api + " " + type);
		switch (api)
		{
		case "useraccount.aspx":
			return account(type, data);
		case "getappmeta.aspx":
			record(api, type, data);
			return new JSONObject().put("app_meta", appMeta).toString();
		case "getknowledgebase.aspx":
			record(api, type, data);
			return new JSONObject().put("knowledge_base", knowledgeBase).toString();
		case "getcategorycontent.aspx":
			return categoryContent(type, data, uid);
		case "contentinbox.aspx":
			return inbox(uid, data);
		case "community.aspx":
			return community(type, data, uid, request);
		case "contentaction.aspx":
			return contentAction(type, data, uid);
		case "contentdownload.aspx":
			return download(type, data, uid);
		case "contentaccessed.aspx":
			return accessed(type, data, uid);
		case "videoaccessed.aspx":
		case "listaccessed.aspx":
			if (!contents.containsKey(data.optString("cid"))) return resp("0");
			record(api, type, data);
			watched(uid, data.optString("cid"));
			return success();
		case "deferredhits.aspx":
			JSONObject queued = request.optJSONObject("map");
			if (queued == null) return resp("0");
			for (Iterator<String> keys = queued.keys(); keys.hasNext();)
			{
				JSONObject hit = queued.getJSONObject(keys.next());
				call(hit.getString("aspx").toLowerCase(Locale.ROOT), hit.getString("data"));
			}
			return success();
		case "timespent.aspx":
		case "upgrade.aspx":
			record(api, type, data);
			return success();
		case "checkforupdate.aspx":
			String version = data.optString("app_version", data.optString("ver"));
			if (!version.isEmpty() && compareVersions(version, latestVersion.getString("latest_version")) >= 0) return resp("4");
			return latestVersion.toString();
		case "getstreamurl.aspx":
			JSONObject video = contents.get(data.optString("cid"));
			if (video == null || !video.getString("type").equals("v")) return resp("1");
			record("GetStreamUrl.aspx", type, data);
			return new JSONObject().put("http_stream_url", video.getJSONObject("video_url").getString("med_url")).toString();
		case "registerpushtoken.aspx":
			if (data.optString("push_token").isEmpty()) return resp("2");
			if (!users.containsKey(uid)) return resp("3");
			users.get(uid).put("push_token", data.getString("push_token"));
			record("RegisterPushToken.aspx", type, data);
			return success();
		case "getcontent.aspx":
			record(api, type, data);
			if (expired.contains(uid)) return resp("A");
			return pushedContent(uid, data);
		case "ugc.aspx":
			return createContent(type, data);
		case "inviteadmin.aspx":
			return inviteAdmin(data);
		}
		return null;
	}

	private String account(String type, JSONObject data) throws JSONException
	{
		String email = data.optString("emailId", data.optString("email_id")).trim();
		String password = data.optString("userPass", data.optString("password"));
		String deviceId = data.optString("device_id");
		JSONObject user = userByEmail(email);
		if (user == null && email.isEmpty()) user = users.get(choosing.get(deviceId));
		String named = data.optString("channel").trim();
		JSONObject channel = channel(named);
		boolean appKey = false;
		for (JSONObject known : channels)
			appKey |= known.getString("key").equalsIgnoreCase(named);
		record("UserAccount.aspx", type, data);
		if (channel == null && !named.isEmpty() && !appKey && (type.equals("login") || type.equals("createAccount"))) return resp("5");
		switch (type)
		{
		case "createAccount":
			if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return resp("9");
			if (user != null && !password.isEmpty()) return resp("2");
			if (user == null)
			{
				user = new JSONObject().put("uid", String.valueOf(nextId++)).put("user_email", email).put("password", password)
						.put("user_name", data.optString("userName", data.optString("name"))).put("channel_id", "");
				users.put(user.getString("uid"), user);
			}
			return joinChannel(user, channel, deviceId);
		case "login":
			if (user == null) return resp("7");
			if (!user.optString("password").equals(password)) return resp("6");
			return joinChannel(user, channel, deviceId);
		case "":
			user = users.get(devices.get(deviceId));
			return user == null ? resp("7") : accountReply(user, deviceId);
		case "forgotPassword":
			if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return resp("9");
			return user == null ? resp("7") : success();
		case "loginViaProvider":
			String token = data.optString("login_provider") + ":" + data.optString("acc_token");
			if (data.optString("acc_token").isEmpty()) return resp("6");
			for (JSONObject known : users.values())
				if (token.equals(known.optString("provider_token"))) user = known;
			if (user == null)
			{
				String uid = String.valueOf(nextId++);
				user = new JSONObject().put("uid", uid).put("user_name", "User " + uid).put("provider_token", token)
						.put("user_email", uid + "@" + data.optString("login_provider") + ".example").put("channel_id", "");
				users.put(uid, user);
			}
			return joinChannel(user, null, deviceId);
		case "getMigratedInfo":
			for (JSONObject known : users.values())
				if (known.optString("old_uid").equals(data.optString("old_uid")) && !data.optString("old_uid").isEmpty())
					return new JSONObject().put("user_info", userInfo(known)).toString();
			return resp(data.optString("old_uid").isEmpty() ? "1" : "2");
		case "getMyInfo":
			user = users.get(data.optString("uid"));
			return user == null ? resp("1") : new JSONObject().put("user_info", userInfo(user)).toString();
		case "updateMyInfo":
			user = users.get(data.optString("uid"));
			if (user == null) return resp("3");
			for (String key : new String[] { "user_name", "user_desig", "user_curr_country", "user_curr_city", "user_about" })
				if (data.has(key)) user.put(key, data.getString(key));
			return success();
		case "logoutFromDevice":
			if (!data.optString("uid").equals(devices.get(deviceId))) return resp("1");
			devices.remove(deviceId);
			return success();
		}
		return resp("0");
	}

	/**
	 * Puts the user in the named channel; with none named (or the app's key) the user's own channel, else the
	 * channels that invited the e-mail, else the code that opens the channel field.
	 */
	private String joinChannel(JSONObject user, JSONObject channel, String deviceId) throws JSONException
	{
		if (channel != null) user.put("channel_id", channel.getString("channel_id"));
		if (!user.optString("channel_id").isEmpty()) return accountReply(user, deviceId);
		JSONArray invites = new JSONArray();
		for (JSONObject candidate : channels)
			if (candidate.getJSONArray("invites").toString().toLowerCase(Locale.ROOT).contains("\"" + user.getString("user_email").toLowerCase(Locale.ROOT) + "\""))
				invites.put(new JSONObject().put("channel_name", candidate.getString("channel_name")));
		choosing.put(deviceId, user.getString("uid"));
		// with a resp code, as the client's account requests keep only replies with uid, resp or success
		if (invites.length() > 0) return new JSONObject().put("resp", "4").put("channel_invites", invites).toString();
		return new JSONObject().put("resp", "3").put("default_channel", channels.get(0).getString("channel_name")).put("type", "allow").toString();
	}

	private String accountReply(JSONObject user, String deviceId) throws JSONException
	{
		if (!deviceId.isEmpty()) devices.put(deviceId, user.getString("uid"));
		JSONObject channel = channel(user.getString("channel_id"));
		return new JSONObject().put("uid", user.getString("uid")).put("channel_id", channel.getString("channel_id"))
				.put("channel_name", channel.getString("channel_name")).put("app_meta", appMeta).put("user_info", userInfo(user)).toString();
	}

	private JSONObject userInfo(JSONObject user) throws JSONException
	{
		JSONObject info = new JSONObject();
		for (String key : USER_INFO)
			info.put(key, user.optString(key));
		return info.put("channel_id", user.optString("channel_id"));
	}

	private JSONObject userByEmail(String email)
	{
		for (JSONObject user : users.values())
			if (!email.isEmpty() && user.optString("user_email").equalsIgnoreCase(email)) return user;
		return null;
	}

	private JSONObject channel(String name) throws JSONException
	{
		for (JSONObject channel : channels)
			for (String key : new String[] { "channel_id", "channel_name" })
				if (!name.trim().isEmpty() && channel.getString(key).equalsIgnoreCase(name.trim())) return channel;
		return null;
	}

	private String categoryContent(String type, JSONObject data, String uid) throws JSONException
	{
		if (type.equals("longContentJson"))
		{
			JSONObject content = contents.get(data.optString("cid"));
			return content == null ? resp("0") : view(content, uid).toString();
		}
		if (type.equals("categoryAccessed"))
		{
			record("GetCategoryContent.aspx", type, data);
			return success();
		}
		if (!type.equals("shortContentJson")) return resp("0");
		String category = data.optString("cat_id"), filter = data.optString("filter_type"), search = data.optString("search_text").trim().toLowerCase(Locale.ROOT);
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject content : contents.values())
		{
			if (!category.isEmpty() && !category.equals(content.optString("cat_id"))) continue;
			String cid = content.getString("cid");
			boolean matches = filter.isEmpty() || filter.equalsIgnoreCase(content.getString("type"))
					|| filter.equalsIgnoreCase("bookmarked") && userMap(bookmarks, uid).containsValue(cid)
					|| filter.equalsIgnoreCase("seen") && userSet(seen, uid).contains(cid)
					|| filter.equalsIgnoreCase("unseen") && !userSet(seen, uid).contains(cid)
					|| filter.equalsIgnoreCase("synchronised") && userMap(downloads, uid).containsKey(cid);
			String text = (content.optString("title") + " " + content.optString("description") + " " + content.optString("author") + " "
					+ content.optJSONObject("text_data")).toLowerCase(Locale.ROOT);
			if (matches && (search.isEmpty() || text.contains(search))) found.add(content);
		}
		int start = number(data.optString("start_index"), 0), size = number(data.optString("expected_size"), 10);
		if (start >= found.size()) return resp("4");
		JSONArray page = new JSONArray();
		for (JSONObject content : found.subList(start, Math.min(found.size(), start + size)))
			page.put(view(content, uid));
		return new JSONObject().put("total_result_count", String.valueOf(found.size())).put("module_content", page).toString();
	}

	/** A content item as this user sees it: counts, bookmark, like and download state computed from the state. */
	private JSONObject view(JSONObject content, String uid) throws JSONException
	{
		String cid = content.getString("cid");
		JSONObject view = new JSONObject(content.toString());
		view.remove("old_cid");
		for (JSONObject category : list(knowledgeBase.getJSONArray("category")))
			if (category.getString("cat_id").equals(content.optString("cat_id"))) view.put("category", category.getString("cat_name"));
		view.put("like_count", userSet(likes, cid).size()).put("comment_count", userList(comments, cid).size())
				.put("view", String.valueOf(views.containsKey(cid) ? views.get(cid) : 0)).put("fav", userSet(likes, cid).contains(uid))
				.put("bookMarked", userMap(bookmarks, uid).containsValue(cid));
		if (userMap(downloads, uid).containsKey(cid)) view.put("content_downloaddate", userMap(downloads, uid).get(cid));
		return view;
	}

	private String inbox(String uid, JSONObject data) throws JSONException
	{
		Map<Integer, JSONObject> rows = inboxOf(uid);
		int before = number(data.optString("inbox_id"), 0), count = number(data.optString("inbox_count"), 10);
		JSONArray page = new JSONArray();
		for (Integer id : new TreeSet<Integer>(rows.keySet()).descendingSet())
			if ((before <= 0 || id < before) && page.length() < count) page.put(renderRow(rows.get(id), uid));
		return page.length() == 0 ? resp("4") : new JSONObject().put("moduleInbox", page).toString();
	}

	/** A user's inbox starts with a row for every catalogue item; recommendations, shares and comments add rows. */
	private Map<Integer, JSONObject> inboxOf(String uid) throws JSONException
	{
		if (!inboxes.containsKey(uid))
		{
			inboxes.put(uid, new HashMap<Integer, JSONObject>());
			List<String> cids = new ArrayList<String>(contents.keySet());
			for (int i = cids.size() - 1; i >= 0; i--)
				addRow(uid, new JSONObject().put("module_type", "CONTENT").put("cid", cids.get(i)).put("content_from", "ADMIN"));
		}
		return inboxes.get(uid);
	}

	private void addRow(String uid, JSONObject row) throws JSONException
	{
		Map<Integer, JSONObject> rows = inboxOf(uid);
		int id = nextId++;
		rows.put(id, row.put("Inbox_id", String.valueOf(id)).put("pushDate", now()).put("delivered", false));
	}

	private JSONObject renderRow(JSONObject row, String uid) throws JSONException
	{
		JSONObject rendered = new JSONObject(row.toString());
		rendered.remove("delivered");
		JSONObject content = contents.get(row.optString("cid"));
		rendered.remove("cid");
		rendered.put("modify_date", row.getString("pushDate"));
		if (row.getString("module_type").equals("CONTENT")) rendered.put("content_json", view(content, uid));
		return rendered;
	}

	private String community(String type, JSONObject data, String uid, JSONObject request) throws JSONException
	{
		String cid = data.optString("cid");
		JSONObject content = contents.get(cid);
		JSONObject user = users.get(uid);
		switch (type)
		{
		case "setBookmark":
			if (content == null) return resp("0");
			Map<Integer, String> marks = userMap(bookmarks, uid);
			marks.values().remove(cid);
			if (data.optString("bookmark_status").equals("1")) marks.put(nextId++, cid);
			return success();
		case "setLike":
			if (content == null) return resp("0");
			if (data.optString("like_status").equals("1")) userSet(likes, cid).add(uid);
			else userSet(likes, cid).remove(uid);
			return new JSONObject().put("success", "1").put("like_count", userSet(likes, cid).size()).toString();
		case "getLikes":
			if (content == null) return resp("0");
			JSONArray likeList = new JSONArray();
			for (String liker : userSet(likes, cid))
				likeList.put(person(liker).put("like_id", cid + "_" + liker));
			return new JSONObject().put("likes_list", likeList).toString();
		case "getComments":
			if (content == null) return resp("0");
			return new JSONObject().put("comment_list", new JSONArray(userList(comments, cid))).toString();
		case "addComment":
			if (content == null || data.optString("user_comment").trim().isEmpty()) return resp("0");
			for (JSONObject earlier : userList(comments, cid))
				if (!earlier.getString("uid").equals(uid)) notify(earlier.getString("uid"), uid, content, "comment", data.getString("user_comment"));
			userList(comments, cid).add(person(uid).put("comment_id", String.valueOf(nextId++)).put("user_comment", data.getString("user_comment"))
					.put("comment_date", now()));
			return new JSONObject().put("success", "1").put("comment_count", userList(comments, cid).size()).toString();
		case "getUserList":
		case "getUserListNew":
			boolean newList = type.equals("getUserListNew");
			String prefix = data.optString("start_with_alphabet").toLowerCase(Locale.ROOT);
			String search = data.optString(newList ? "search_key" : "search_text").toLowerCase(Locale.ROOT);
			String channelId = user != null ? user.optString("channel_id") : data.optString("channel_id");
			List<JSONObject> found = new ArrayList<JSONObject>();
			for (JSONObject other : users.values())
			{
				String name = other.optString("user_name").toLowerCase(Locale.ROOT);
				if (!other.getString("uid").equals(uid) && other.optString("channel_id").equals(channelId) && name.startsWith(prefix) && name.contains(search))
					found.add(other);
			}
			int start = number(data.optString("start_index"), 0), size = number(data.optString(newList ? "page_size" : "expected_size"), 20);
			if (start >= found.size()) return resp("4");
			JSONArray page = new JSONArray();
			for (JSONObject other : found.subList(start, Math.min(found.size(), start + size)))
				page.put(newList ? new JSONObject().put("fuid", other.getString("uid")).put("name", other.optString("user_name"))
						.put("designation", other.optString("user_desig")).put("last_activity_time", other.optString("last_activity_time", now()))
						.put("is_recommend_allowed", "1") : person(other.getString("uid")).put("jabber_id", other.getString("uid") + "@chat.contentvendor.example"));
			JSONObject reply = new JSONObject().put("user_list", page);
			return (newList ? reply.put("result_count", String.valueOf(found.size())) : reply).toString();
		case "setRecommend":
		case "recommendContent":
			if (content == null) return resp("7");
			JSONArray targets = data.optJSONArray(type.equals("setRecommend") ? "recomm_to_uid" : "fuid_list");
			if (targets == null || targets.length() == 0) return resp("2");
			for (int i = 0; i < targets.length(); i++)
			{
				Object target = targets.get(i);
				String to = target instanceof JSONObject ? ((JSONObject) target).optString("fuid", ((JSONObject) target).optString("uid")) : target.toString();
				if (!users.containsKey(to)) return resp("10");
				JSONObject from = person(uid);
				addRow(to, new JSONObject().put("module_type", "CONTENT").put("cid", cid).put("content_from", "RECOMMEND")
						.put("user_message", data.optString("user_message")).put("recomm_data", new JSONArray().put(new JSONObject()
								.put("recomm_uid", uid).put("recomm_user_name", from.getString("user_name")).put("recomm_user_profile_url", from.getString("user_profile_url")))));
			}
			return success();
		case "share2Feed":
			String source = data.optString("source_url");
			record("Community.aspx", type, data);
			if (source.isEmpty()) return resp("0");
			for (JSONObject known : contents.values())
				if (source.equals(known.optString("source_url"))) return resp("2");
			String newCid = String.valueOf(nextId++);
			JSONObject article = new JSONObject().put("cid", newCid).put("cat_id", "2").put("type", "article").put("title", data.optString("title"))
					.put("admin_message", data.optString("admin_message")).put("source_url", source).put("article_provider", data.optString("share_from"))
					.put("author", user == null ? "" : user.optString("user_name")).put("modify_date", now()).put("can_recommend", "1").put("can_comment", "1");
			contents.put(newCid, article);
			for (String member : inboxes.keySet())
				addRow(member, new JSONObject().put("module_type", "CONTENT").put("cid", newCid).put("content_from", "SHARE"));
			return new JSONObject().put("success", "1").put("feed_json", view(article, uid)).toString();
		}
		return resp("0");
	}

	private void notify(String to, String from, JSONObject content, String kind, String message) throws JSONException
	{
		addRow(to, new JSONObject().put("module_type", "NOTI").put("content_from", kind.toUpperCase(Locale.ROOT)).put("noti_json", new JSONObject()
				.put("noti_id", String.valueOf(nextId++)).put("noti_date", now()).put("noti_type", kind).put("noti_message", message)
				.put("noti_for_content", new JSONObject().put("cid", content.getString("cid")).put("content_title", content.optString("title"))
						.put("content_type", content.getString("type")))
				.put("noti_from_user", person(from)).put("noti_for_user", new JSONArray().put(person(to)))));
	}

	private JSONObject person(String uid) throws JSONException
	{
		JSONObject user = users.get(uid);
		return new JSONObject().put("uid", uid).put("user_name", user == null ? "" : user.optString("user_name"))
				.put("user_profile_url", user == null ? "" : user.optString("user_profile_image"));
	}

	private String contentAction(String type, JSONObject data, String uid) throws JSONException
	{
		switch (type)
		{
		case "getShortJSON":
			JSONObject content = contents.get(data.optString("cid"));
			return content == null ? resp("1") : new JSONObject().put("content_json", view(content, uid)).toString();
		case "getMyBookmark":
			int before = number(data.optString("bookmark_id"), 0), count = number(data.optString("bookmark_count"), 10);
			Map<Integer, String> marks = userMap(bookmarks, uid);
			JSONArray page = new JSONArray();
			for (Integer id : new TreeSet<Integer>(marks.keySet()).descendingSet())
				if ((before <= 0 || id < before) && page.length() < count)
					page.put(new JSONObject().put("bookmark_id", String.valueOf(id)).put("content_json", view(contents.get(marks.get(id)), uid)));
			return page.length() == 0 ? resp("4") : new JSONObject().put("user_bookmark", page).toString();
		case "deleteInboxContent":
			return inboxOf(uid).remove(number(data.optString("inbox_id"), -1)) == null ? resp("1") : success();
		case "getMigratedContent":
			JSONArray old = data.optJSONArray("old_cid"), list = new JSONArray();
			for (int i = 0; old != null && i < old.length(); i++)
				for (JSONObject known : contents.values())
					if (old.getString(i).equals(known.optString("old_cid")))
						list.put(new JSONObject().put("old_cid", old.getString(i)).put("cid", known.getString("cid")).put("content_json", view(known, uid)));
			return old == null ? resp("1") : new JSONObject().put("content_list", list).toString();
		}
		return resp("0");
	}

	private String download(String type, JSONObject data, String uid) throws JSONException
	{
		String cid = data.optString("cid");
		record("ContentDownload.aspx", type, data);
		switch (type)
		{
		case "saveToDb":
			if (!contents.containsKey(cid)) return resp("0");
			userMap(downloads, uid).put(cid, now());
			return success();
		case "downloadContentDelete":
			return userMap(downloads, uid).remove(cid) == null ? resp("1") : success();
		case "getMydownloadContent":
			JSONArray list = new JSONArray();
			for (Map.Entry<String, String> entry : userMap(downloads, uid).entrySet())
				list.put(new JSONObject().put("content_downloaddate", entry.getValue()).put("content_json", view(contents.get(entry.getKey()), uid)));
			return new JSONObject().put("mydownlaodContent", list).toString();
		}
		return resp("0");
	}

	/** Every *Watched hit, quiz and survey answers (a quiz is scored against its correct options) and form answers. */
	private String accessed(String type, JSONObject data, String uid) throws JSONException
	{
		JSONObject content = contents.get(data.optString("cid"));
		if (content == null || !(type.endsWith("Watched") || type.equals("formSubmit"))) return resp("0");
		record("ContentAccessed.aspx", type, data);
		watched(uid, content.getString("cid"));
		if (!type.equals("quizWatched")) return success();
		JSONArray questions = content.getJSONObject("quiz_data").getJSONArray("question");
		JSONArray answers = data.optJSONArray("options_selected");
		int right = 0;
		for (int i = 0; answers != null && i < Math.min(answers.length(), questions.length()); i++)
		{
			Set<String> chosen = new TreeSet<String>(), correct = new TreeSet<String>();
			JSONArray options = answers.getJSONObject(i).optJSONArray("o");
			for (int j = 0; options != null && j < options.length(); j++)
				chosen.add(options.getString(j));
			JSONArray correctOptions = questions.getJSONObject(i).getJSONArray("correct_option");
			for (int j = 0; j < correctOptions.length(); j++)
				correct.add(correctOptions.getString(j));
			if (chosen.equals(correct)) right++;
		}
		return new JSONObject().put("success", "1").put("score", right).put("result", "You scored " + right + " of " + questions.length()).toString();
	}

	private void watched(String uid, String cid)
	{
		userSet(seen, uid).add(cid);
		views.put(cid, (views.containsKey(cid) ? views.get(cid) : 0) + 1);
	}

	/** Updates and recommendations not yet pushed to this user, and an upgrade notice for an older app version. */
	private String pushedContent(String uid, JSONObject data) throws JSONException
	{
		JSONArray module = new JSONArray();
		for (JSONObject row : inboxOf(uid).values())
			if (!row.getBoolean("delivered") && row.getString("module_type").equals("CONTENT") && !row.getString("content_from").equals("ADMIN"))
			{
				row.put("delivered", true);
				module.put(new JSONObject().put("content_json", view(contents.get(row.getString("cid")), uid)).put("content_mode", "push")
						.put("content_from", row.getString("content_from")).put("noti_id", row.getString("Inbox_id")).put("noti_date", row.getString("pushDate")));
			}
		String version = data.optString("app_version");
		if (!version.isEmpty() && compareVersions(version, latestVersion.getString("latest_version")) < 0)
			module.put(new JSONObject().put("content_json", new JSONObject().put("sms_data", new JSONObject().put("sms_id", "upgrade-" + latestVersion.getString("latest_version"))
					.put("sms_type", "APP_UPGRADE").put("upgrade_data", new JSONObject().put("upgrade_type", latestVersion.getString("upgrade_type").equals("FORCE") ? "force" : "general")
							.put("upgrade_version", latestVersion.getString("latest_version")).put("upgrade_link", latestVersion.getString("download_link"))
							.put("upgrade_message", latestVersion.getString("release_notes")).put("upgrade_deadline", "")))));
		return new JSONObject().put("module", module).toString();
	}

	/** MultipartUpload.aspx keeps the bytes for the uid's next UGC.aspx call; UserProfileImgUpload.aspx sets the picture. */
	public synchronized String upload(String api, Map<String, String> parts) throws JSONException
	{
		String uid = parts.containsKey("uid") ? parts.get("uid") : "", extension = parts.containsKey("uploadExtn") ? parts.get("uploadExtn") : "bin";
		String bytes = parts.get("Audio");
		if (bytes == null || bytes.isEmpty()) return api.equals("multipartupload.aspx") ? "0" : resp("0");
		if (api.equals("multipartupload.aspx"))
		{
			String[] earlier = pendingUploads.get(uid);
			pendingUploads.put(uid, new String[] { extension, (earlier != null && earlier[0].equals(extension) ? earlier[1] : "") + bytes });
			lastUploadUid = uid;
			return "1";
		}
		if (!api.equals("userprofileimgupload.aspx")) return null;
		if (!users.containsKey(uid)) return resp("1");
		String name = "profile/" + uid + "-" + nextId++ + "." + extension;
		media.put(name, bytes.getBytes(StandardCharsets.ISO_8859_1));
		users.get(uid).put("user_profile_image", mediaBase + name);
		return new JSONObject().put("success", "1").put("profile_image_url", mediaBase + name).toString();
	}

	/** A new content item from the uid's uploaded file, in the inbox of the users it is shared with. */
	private String createContent(String type, JSONObject data) throws JSONException
	{
		String uid = data.optString("uid", lastUploadUid);
		String[] upload = pendingUploads.remove(uid);
		if (!type.equals("createContent") && !type.equals("createGalleryContent")) return resp("0");
		if (upload == null) return resp("0");
		String extension = upload[0].toLowerCase(Locale.ROOT), contentType = data.optString("content_type");
		if (!extension.matches("mp4|3gp|mp3|m4a|amr|aac|jpg|jpeg|png|gif|pdf")) return resp("4");
		String cid = String.valueOf(nextId++), url = mediaBase + "ugc/" + cid + "." + extension;
		media.put("ugc/" + cid + "." + extension, upload[1].getBytes(StandardCharsets.ISO_8859_1));
		String title = data.optString("title", data.optString("share_message"));
		for (JSONObject known : contents.values())
			if (!title.isEmpty() && title.equals(known.optString("title"))) return resp("3");
		JSONObject content = new JSONObject().put("cid", cid).put("cat_id", "2").put("title", title).put("modify_date", now())
				.put("author", users.containsKey(uid) ? users.get(uid).optString("user_name") : "").put("can_recommend", "1").put("can_comment", "1");
		String size = String.valueOf(upload[1].length());
		if (type.equals("createGalleryContent") || extension.matches("jpg|jpeg|png|gif"))
			content.put("type", "ig").put("image_url", new JSONArray().put(new JSONObject().put("image_display_index", "1").put("image_caption", title)
					.put("image_url", url).put("image_id", cid).put("image_thumb_url", url)));
		else if (extension.matches("mp4|3gp")) content.put("type", "v").put("video_url", new JSONObject().put("high_url", url).put("med_url", url)
				.put("low_url", url).put("high_size", size).put("med_size", size).put("low_size", size));
		else if (extension.equals("pdf")) content.put("type", "pdf").put("pdf_url", new JSONObject().put("pdf_url", url).put("pdf_size", size));
		else content.put("type", "audio").put("audio_url", new JSONObject().put("audio_url", url).put("audio_size", size));
		if (!contentType.isEmpty() && !contentType.matches("(?i)v|video|audio|a|ig|image|i|pdf|" + content.getString("type"))) return resp("5");
		contents.put(cid, content);
		JSONArray to = data.optJSONArray("user_list");
		for (int i = 0; to != null && i < to.length(); i++)
			if (users.containsKey(to.optString(i)))
				addRow(to.optString(i), new JSONObject().put("module_type", "CONTENT").put("cid", cid).put("content_from", "UGC"));
		record("UGC.aspx", type, data);
		return new JSONObject().put("cid", cid).put("success", "1").toString();
	}

	private String inviteAdmin(JSONObject data) throws JSONException
	{
		String email = data.optString("emailId").trim();
		if (data.optString("userName").trim().isEmpty()) return resp("1");
		if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return resp("3");
		if (userByEmail(email) != null) return resp("2");
		channels.get(0).getJSONArray("invites").put(email);
		record("inviteadmin.aspx", "", new JSONObject().put("userName", data.optString("userName")).put("emailId", email));
		return success();
	}

	private void record(String api, String type, JSONObject data) throws JSONException
	{
		records.add(new JSONObject().put("api", api).put("type", type).put("data", data));
	}

	private static int compareVersions(String a, String b)
	{
		String[] left = a.split("\\."), right = b.split("\\.");
		for (int i = 0; i < Math.max(left.length, right.length); i++)
		{
			int difference = number(i < left.length ? left[i] : "0", 0) - number(i < right.length ? right[i] : "0", 0);
			if (difference != 0) return difference;
		}
		return 0;
	}

	private static int number(String text, int otherwise)
	{
		try
		{
			return Integer.parseInt(text.trim());
		} catch (NumberFormatException e)
		{
			return otherwise;
		}
	}

	private static String now()
	{
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
	}

	private static String resp(String code)
	{
		return "{\"resp\":\"" + code + "\"}";
	}

	private static String success()
	{
		return "{\"success\":\"1\"}";
	}

	private static List<JSONObject> list(JSONArray array) throws JSONException
	{
		List<JSONObject> objects = new ArrayList<JSONObject>();
		for (int i = 0; i < array.length(); i++)
			objects.add(array.getJSONObject(i));
		return objects;
	}

	private static Set<String> userSet(Map<String, Set<String>> map, String key)
	{
		if (!map.containsKey(key)) map.put(key, new LinkedHashSet<String>());
		return map.get(key);
	}

	private static <K, V> Map<K, V> userMap(Map<String, Map<K, V>> map, String key)
	{
		if (!map.containsKey(key)) map.put(key, new LinkedHashMap<K, V>());
		return map.get(key);
	}

	private static List<JSONObject> userList(Map<String, List<JSONObject>> map, String key)
	{
		if (!map.containsKey(key)) map.put(key, new ArrayList<JSONObject>());
		return map.get(key);
	}
}

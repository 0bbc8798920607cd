/*
 * Turns server JSON into the app's value objects and handles the side effects around them.
 * updateCategories rebuilds the category and action-button lists. It compares each entry with the
 * stored MetaVO through parseCategory and parseActionButton, and these set the shared
 * needsDownload and hasNewContent flags that decide which local broadcast goes out.
 * parseContentList and parseContentVO map content or inbox records into DataVO objects. Depending
 * on the context string passed in, they either add each object to a caller's list or write it to
 * AppDatabase and the download tables. bindListItem fills one list row from a DataVO by its type,
 * and the remaining methods build small JSON bodies, post to the server, or start background tasks
 * that are given this instance.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;
import android.util.Log;
import android.widget.ImageView;
import android.view.View;

import com.quaralin.R;
import com.quaralin.activities.ListActivity;
import com.quaralin.custom.ImageThumbLayout;
import com.quaralin.vo.CategoryVO;
import com.quaralin.vo.ContentVO;
import com.quaralin.vo.DataVO;
import com.quaralin.vo.FormBuilderVO;
import com.quaralin.vo.GalleryImagesVO;
import com.quaralin.vo.GridRowVO;
import com.quaralin.vo.MetaVO;
import com.quaralin.vo.NotificationForContentVO;
import com.quaralin.vo.NotificationForUserVO;
import com.quaralin.vo.NotificationFromUserVO;
import com.quaralin.vo.NotificationsFeedsVO;
import com.quaralin.vo.OptionsVO;
import com.quaralin.vo.PerishableVO;
import com.quaralin.vo.QuizPagesVO;
import com.quaralin.vo.RecommendedByVO;
import com.quaralin.vo.ShareToFeedVO;
import com.quaralin.vo.SlidesVO;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.Observable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each instance holds a Context and the two flags below. updateCategories resets the flags at the
 * start of every call, so their values describe only the most recent call on that instance.
 */
public class ContentParser extends Observable
{
	/**
	 * Used as this.context for resources, the device id, image loading and broadcasts. In
	 * parseContentVO a String parameter is also named context and hides this field, which is why
	 * that method writes this.context whenever it needs the Android Context.
	 */
	private Context context;
	/**
	 * needsDownload selects the image download broadcast at the end of updateCategories, and
	 * hasNewContent selects the grid update broadcast. Both are raised by parseCategory and
	 * parseActionButton while updateCategories runs.
	 */
	boolean needsDownload, hasNewContent;
	/**
	 * Tag for the Log.e calls in registerPushToken.
	 */
	private String logTag = ContentParser.class.getSimpleName().toString();
	/**
	 * Static, so a refresh request set anywhere in the process applies to the next
	 * updateCategories call on any instance. That call forces needsDownload and then clears the
	 * flag. When both the category and action_button arrays are present, only the category block
	 * sees the flag set, because it clears it first.
	 */
	public static Boolean forceCategoryRefresh = Boolean.valueOf(false);

	public ContentParser(Context context)
	{
		this.context = context;
	}

	/**
	 * Refreshes AppState.metaVO from AppDatabase as a side effect, then returns the stored content
	 * from getAllContent. Callers that need current metadata should go through this method rather
	 * than read content alone.
	 */
	public static ContentVO loadContentVO()
	{
		new ContentVO();
		AppState.getInstance().metaVO = AppDatabase.getInstance().getMetaVO();
		return AppDatabase.getInstance().getAllContent();
	}

	/**
	 * Replaces the contents of dataList with one DataVO per object in resultArray. Each object's
	 * own cid is passed as inCID and isInsert is true, so parseContentVO adds to the list instead
	 * of saving to the database. The context string here is not an Android Context; it selects
	 * inbox handling inside parseContentVO. An empty array leaves dataList empty.
	 */
	public final void parseContentList(LinkedList<DataVO> dataList, JSONArray resultArray, String imageDirTag, String context)
			throws JSONException
	{
		// Cleared before parsing, so the caller's old items are gone even if a later element is
		// not a JSONObject and the cast throws JSONException or ClassCastException out of this
		// method.
		dataList.clear();
		for (int i = 0; i < resultArray.length(); i++)
		{
			JSONObject jsonObj = (JSONObject) resultArray.get(i);
			if (jsonObj != null)
			{
				// optString yields an empty string when cid is missing. parseContentVO then falls
				// back to reading cid from the object itself, which gives the same empty value.
				parseContentVO(dataList, jsonObj, jsonObj.optString("cid"), true, imageDirTag, context);
			}
		}
	}

	/**
	 * Rebuilds the category and action-button lists from resultObj.knowledge_base and saves them
	 * to the database. The two flags start false, the parse helpers raise them, and the final
	 * broadcasts depend on them. knowledge_base must be present: optJSONObject returns null
	 * otherwise, and the next line dereferences it.
	 */
	public final void updateCategories(JSONObject resultObj, Context context) throws JSONException
	{
		this.needsDownload = false;
		this.hasNewContent = false;

		JSONObject knowledgeBaseObj = resultObj.optJSONObject("knowledge_base");
		// cat_list_type is copied before either array is parsed, so it is updated even when
		// neither category nor action_button is present.
		AppState.getInstance().metaVO.getApplicationVO().setCat_list_type(knowledgeBaseObj.optString("cat_list_type"));

		if (knowledgeBaseObj.has("category"))
		{
			ArrayList<CategoryVO> mCatList = new ArrayList<CategoryVO>();
			JSONArray resultArray = knowledgeBaseObj.getJSONArray("category");

			// The stored MetaVO supplies the previous categories. parseCategory matches each new
			// entry against them by id to carry over the seen and new flags and to decide whether
			// its image must be downloaded.
			MetaVO oldMetaVO = AppDatabase.getInstance().getMetaVO();

			for (int i = 0; i < resultArray.length(); i++)
			{
				JSONObject jsonObj = (JSONObject) resultArray.get(i);
				CategoryVO mCategoryVO = parseCategory(jsonObj, oldMetaVO.getCategoryarray());

				if (!mCategoryVO.isHide()) mCatList.add(mCategoryVO);
			}

			// A changed count forces a download pass even when no single category asked for one.
			// For example, 5 stored categories against 6 visible parsed ones sets needsDownload.
			if (mCatList.size() != oldMetaVO.getCategoryarray().size()) needsDownload = true;
			if (forceCategoryRefresh.booleanValue())
			{
				needsDownload = true;
				forceCategoryRefresh = Boolean.valueOf(false);
			}
			// Sorting happens after the count comparison. sortCategories is called without using a
			// return value, so it must reorder mCatList itself before the list replaces the one in
			// AppState.
			AppUtils.sortCategories(mCatList);

			AppState.getInstance().metaVO.setCategoryarray(mCatList);
		}
		if (knowledgeBaseObj.has("action_button"))
		{
			ArrayList<CategoryVO> mActionList = new ArrayList<CategoryVO>();
			JSONArray resultArray = knowledgeBaseObj.getJSONArray("action_button");

			MetaVO oldMetaVO = AppDatabase.getInstance().getMetaVO();

			for (int i = 0; i < resultArray.length(); i++)
			{
				JSONObject jsonObject = (JSONObject) resultArray.get(i);
				CategoryVO mActionVO = parseActionButton(jsonObject, oldMetaVO.getActionarray());

				if (!mActionVO.isHide()) mActionList.add(mActionVO);
			}

			// Only the action-button block passes the old and new lists to
			// AppUtils.deleteRemovedCategories; the category block has no matching step.
			AppUtils.deleteRemovedCategories(oldMetaVO.getActionarray(), mActionList);

			if (mActionList.size() != oldMetaVO.getActionarray().size()) needsDownload = true;
			// This can only still be true here when the category block did not run, since that
			// block clears the flag.
			if (forceCategoryRefresh.booleanValue())
			{
				needsDownload = true;
				forceCategoryRefresh = Boolean.valueOf(false);
			}
			AppUtils.sortCategories(mActionList);

			AppState.getInstance().metaVO.setActionarray(mActionList);
		}
		// Set on every call, whichever arrays were present.
		AppState.getInstance().isUpgradeRequired = true;
		// Saved before any broadcast is sent, so the stored MetaVO already holds the new lists
		// when the broadcasts go out.
		AppDatabase.getInstance().saveMetaVO(AppState.getInstance().metaVO);
		// The download broadcast needs a download request and at least one category or action
		// button. For example, needsDownload true with both lists empty sends
		// action_update_finished instead.
		if ((this.needsDownload) && ((AppState.getInstance().metaVO.getCategoryarray().size() > 0)
				|| (AppState.getInstance().metaVO.getActionarray().size() > 0)))
		{
			AppUtils.sendLocalBroadcast("action_download_images", context, null);
			// Clearing hasNewContent here means action_update_Grid can only follow
			// action_update_finished. It is never sent together with the download broadcast.
			this.hasNewContent = false;
		} else
		{
			AppUtils.sendLocalBroadcast("action_update_finished", context, null);
		}
		if (this.hasNewContent) AppUtils.sendLocalBroadcast("action_update_Grid", context, null);
	}

	/**
	 * Builds one DataVO from a JSON record and stores it as a side effect. The String parameter
	 * named context selects the mode. Inbox and push contexts unwrap an envelope first. When
	 * isInsert is true the item is added to dataList; when it is false the item goes to the
	 * database or the download tables. Every exception inside is caught and logged through
	 * AppUtils.logError, so the returned DataVO may be only partly filled. Presentation items that
	 * carry a quiz call this method recursively.
	 */
	public final DataVO parseContentVO(LinkedList<DataVO> dataList, JSONObject resultArray, String inCID, boolean isInsert, String imageDirTag, String context)
	{
		DataVO dataVO = new DataVO();

		// jsonObj starts as the record itself. It is swapped for content_json only for inbox or
		// push envelopes whose module_type is CONTENT, and every content field read below uses
		// jsonObj.
		JSONObject jsonObj = resultArray;
		// 1 marks a new-link notification, which is not added to the inbox list
		int tempNotiType = 0;
		try
		{
			// Records in these two contexts carry envelope fields (dates, inbox id, recommenders,
			// module type) around the actual content or notification.
			if ((context.equalsIgnoreCase("ContentInbox.aspx"))
					|| (context.equalsIgnoreCase("Push_Notification_Content_Showing")))
			{
				if (resultArray.has("modify_date")) dataVO.setModify_date(resultArray.optString("modify_date").toString());
				// pushDate is read after modify_date, so pushDate wins when both exist.
				if (resultArray.has("pushDate")) dataVO.setModify_date(resultArray.optString("pushDate").toString());
				if (resultArray.has("Inbox_id")) dataVO.setInbox_id(resultArray.optString("Inbox_id").toString());
				String content_from = null;
				if (resultArray.has("content_from")) content_from = resultArray.optString("content_from").toString();

				// Each recomm_data entry becomes a RecommendedByVO. bindListItem later shows the
				// first two profile images and a plus count for the rest.
				if (resultArray.has("recomm_data"))
				{
					JSONArray object = resultArray.optJSONArray("recomm_data");
					for (int y = 0; y < object.length(); y++)
					{
						JSONObject jsonObject = object.getJSONObject(y);
						RecommendedByVO recommendedByVO = new RecommendedByVO();
						recommendedByVO.setRecomm_uid(jsonObject.optString("recomm_uid").toString());
						recommendedByVO.setRecomm_user_name(jsonObject.optString("recomm_user_name").toString());
						recommendedByVO
								.setRecomm_user_profile_url(jsonObject.optString("recomm_user_profile_url").toString());
						dataVO.getRecommendedBYList().add(recommendedByVO);
					}
				}
				// Written to a static field on ListActivity for every inbox or push record. It
				// therefore holds the Inbox_id of the last record parsed, or an empty string when
				// that record had none.
				ListActivity.inboxId = resultArray.optString("Inbox_id");

				// optString gives an empty string for a missing module_type. That matches neither
				// branch, so the record is then read as ordinary content from resultArray itself.
				if (resultArray.optString("module_type") != null)
				{
					if (resultArray.optString("module_type").equalsIgnoreCase("CONTENT"))
					{
						// If content_json is missing, jsonObj becomes null. The first field read
						// below then throws, the outer catch logs it, and nothing is added or
						// saved.
						jsonObj = resultArray.optJSONObject("content_json");
					} else if (resultArray.optString("module_type").equalsIgnoreCase("NOTI"))
					{
						// Marking the record as a notification skips the whole content-field block
						// below, so only the noti_json data and the envelope fields are kept.
						dataVO.setNotification(true);
						if (resultArray.has("noti_json"))
						{
							JSONObject noti_json = resultArray.optJSONObject("noti_json");
							NotificationForContentVO notificationForContentVO;
							// The cid, title and type from noti_for_content are also written to
							// dataVO, so notification items still have a cid for the list insert
							// and the inbox-cache lookup at the end.
							if (noti_json.has("noti_for_content"))
							{
								JSONObject content_json = noti_json.optJSONObject("noti_for_content");
								dataVO.setCid(content_json.optString("cid").toString());
								dataVO.setTitle(content_json.optString("content_title").toString());
								dataVO.setType(content_json.optString("content_type").toString());
								notificationForContentVO = new NotificationForContentVO(dataVO.getCid(), dataVO.getTitle(),
										dataVO.getType());
							} else
							{
								notificationForContentVO = new NotificationForContentVO();
							}
							NotificationFromUserVO fromUserVO;
							if (noti_json.has("noti_from_user"))
							{
								JSONObject from_json = noti_json.optJSONObject("noti_from_user");
								fromUserVO = new NotificationFromUserVO(from_json.optString("uid"), from_json.optString("user_name"),
										from_json.optString("user_profile_url"));
							} else
							{
								fromUserVO = new NotificationFromUserVO();
							}
							// notificationForUserVO ends up as the last noti_for_user entry, or as
							// an empty object when the array is absent or empty. The full list is
							// attached separately through setNotificationForUserVOList.
							NotificationForUserVO notificationForUserVO = new NotificationForUserVO();
							ArrayList<NotificationForUserVO> forUserVOList = new ArrayList<NotificationForUserVO>();

							if (noti_json.has("noti_for_user"))
							{
								JSONArray forArray = noti_json.optJSONArray("noti_for_user");
								for (int z = 0; z < forArray.length(); z++)
								{
									JSONObject jsonObject = forArray.getJSONObject(z);
									notificationForUserVO = new NotificationForUserVO(jsonObject.optString("uid"),
											jsonObject.optString("user_name"), jsonObject.optString("user_profile_url"));
									forUserVOList.add(notificationForUserVO);
								}
							}
							String noti_id = noti_json.optString("noti_id");
							String noti_date = noti_json.optString("noti_date");
							String noti_type = noti_json.optString("noti_type");
							String noti_message = noti_json.optString("noti_message");
							NotificationsFeedsVO notificationsFeedsVO = new NotificationsFeedsVO(noti_id, noti_date, noti_type,
									noti_message, notificationForContentVO, fromUserVO, notificationForUserVO);
							notificationsFeedsVO.setNotificationForUserVOList(forUserVOList);
							dataVO.setNotificationVo(notificationsFeedsVO);
						}
						// NEW_LINK notifications set tempNotiType to 1. This keeps them out of
						// dataList in the ContentInbox.aspx insert path below, although they are
						// still fully parsed.
						if ((content_from != null) && (content_from.equalsIgnoreCase("NEW_LINK")))
						{
							tempNotiType = 1;
						}
					}
				}
			}
			if (!dataVO.isNotification())
			{
				dataVO.setTotal_result_count(context);
				dataVO.setAdmin_message(jsonObj.optString("admin_message"));

				// For ContentInbox.aspx records the modify date already came from the envelope's
				// modify_date or pushDate, so it is not overwritten from the content object.
				if (!context.equalsIgnoreCase("ContentInbox.aspx")) dataVO.setModify_date(jsonObj.optString("modify_date"));

				dataVO.setFav(jsonObj.optBoolean("fav"));
				dataVO.setBookMarked(jsonObj.optBoolean("bookMarked"));
				// timeAgo is copied from AppState.currentDataVO rather than from the JSON, so that
				// object must be non-null when this runs or the record fails here.
				dataVO.setTimeAgo(AppState.getInstance().currentDataVO.getTimeAgo());
				// Stamped with the device time at parse, not with any server time.
				dataVO.setTimeStampInMillSec(System.currentTimeMillis());
				try
				{
					// like_count takes precedence over likes. optInt yields 0 when the chosen key
					// is missing or its value cannot be read as a number.
					if (jsonObj.has("like_count")) dataVO.setLikes(jsonObj.optInt("like_count"));
					else dataVO.setLikes(jsonObj.optInt("likes"));
				} catch (Exception e)
				{
					e.printStackTrace();
				}
				dataVO.setType(jsonObj.optString("type"));
				// A non-empty inCID overrides the cid inside the object. parseContentList passes
				// the object's own cid, and the quiz recursion passes quiz.cid.
				if (inCID.equals("")) dataVO.setCid(jsonObj.optString("cid"));
				else dataVO.setCid(inCID);

				// Only the exact strings 1 and 0 change the flag. Any other value leaves the
				// DataVO default. The can_comment block below follows the same rule.
				if (jsonObj.has("can_recommend"))
				{
					String can_recommend = jsonObj.optString("can_recommend");
					if (can_recommend.equals("1")) dataVO.setCan_recommend(true);
					else if (can_recommend.equals("0")) dataVO.setCan_recommend(false);
				}
				if (jsonObj.has("can_comment"))
				{
					String can_comment = jsonObj.optString("can_comment");
					if (can_comment.equals("1")) dataVO.setCan_comment(true);
					else if (can_comment.equals("0")) dataVO.setCan_comment(false);
				}
				// author is preferred over speaker; event items overwrite this later with from.
				if (jsonObj.has("author")) dataVO.setSpeaker(jsonObj.optString("author"));
				else dataVO.setSpeaker(jsonObj.optString("speaker"));
				dataVO.setCategory(jsonObj.optString("category"));
				dataVO.setTitle(jsonObj.optString("title"));
				// delete_on_perish defaults to true when the perish object omits it. perish_on and
				// perish_after are stored as given.
				if (jsonObj.has("perish"))
				{
					JSONObject perish = jsonObj.optJSONObject("perish");
					PerishableVO perishableVO = new PerishableVO();
					perishableVO.setPerishOn(perish.optString("perish_on"));
					perishableVO.setPerishAfter(perish.optString("perish_after"));
					if (perish.has("delete_on_perish"))
					{
						perishableVO.setDelete_on_perish(perish.optBoolean("delete_on_perish"));
					} else
					{
						perishableVO.setDelete_on_perish(true);
					}
					dataVO.setPerishableVO(perishableVO);
				}
				if ((jsonObj.optString("description") != null) && (!jsonObj.optString("description").equals(""))
						&& (!jsonObj.optString("description").equalsIgnoreCase("NA")))
				{
					dataVO.setInfo(jsonObj.optString("description"));
				}
				if ((!jsonObj.optString("info").equals("")) && (!jsonObj.optString("info").equalsIgnoreCase("NA")))
				{
					dataVO.setInfo(jsonObj.optString("info"));
				}
				if ((jsonObj.optString("html_text") != null) && (!jsonObj.optString("html_text").equals(""))
						&& (!jsonObj.optString("html_text").equalsIgnoreCase("NA")))
				{
					dataVO.setHtml_text(jsonObj.optString("html_text"));
				}
				// length takes precedence over time. bindListItem reads this value as minutes, a
				// slide count, a question count or an image count, depending on the type.
				if (jsonObj.has("length")) dataVO.setTime(jsonObj.optString("length"));
				else dataVO.setTime(jsonObj.optString("time"));
				try
				{
					// view is parsed as a long. A missing or non-numeric value makes parseLong
					// throw, and the exception is caught right here, so views keeps its default
					// and parsing continues.
					dataVO.setViews(Long.parseLong(jsonObj.optString("view")));
				} catch (Exception e)
				{
					e.printStackTrace();
				}
				try
				{
					if (jsonObj.has("comment_count")) dataVO.setComments(jsonObj.optInt("comment_count"));
					else dataVO.setComments(jsonObj.optInt("comments"));
				} catch (Exception e)
				{
					e.printStackTrace();
				}
				// The date field gets today's date in the app's standard date format, not a value
				// from the JSON.
				Date todayDate = new Date();
				String todayString = AppUtils.formatDate(todayDate, this.context.getResources().getString(
						R.string.standard_date_format));
				dataVO.setDate(todayString);
				// The type string chooses which media fields are read. Comparisons ignore case, so
				// a type of V takes the same branch as v.
				if (dataVO.getType().equalsIgnoreCase("v"))
				{
					// Video URLs and sizes come from a nested video_url object when it exists,
					// otherwise from flat keys with the same names. In the flat form the audio key
					// is audioUrl instead of audio_url.
					JSONObject video_url = jsonObj.optJSONObject("video_url");
					if (video_url != null)
					{
						dataVO.setHigh_url(video_url.optString("high_url"));
						dataVO.setMed_url(video_url.optString("med_url"));
						dataVO.setLow_url(video_url.optString("low_url"));
						dataVO.setHigh_size(video_url.optString("high_size"));
						dataVO.setMed_size(video_url.optString("med_size"));
						dataVO.setLow_size(video_url.optString("low_size"));
						dataVO.setAudioUrl(video_url.optString("audio_url"));
						dataVO.setAudio_size(video_url.optString("audio_size"));
					} else
					{
						dataVO.setHigh_url(jsonObj.optString("high_url"));
						dataVO.setMed_url(jsonObj.optString("med_url"));
						dataVO.setLow_url(jsonObj.optString("low_url"));
						dataVO.setHigh_size(jsonObj.optString("high_size"));
						dataVO.setMed_size(jsonObj.optString("med_size"));
						dataVO.setLow_size(jsonObj.optString("low_size"));
						dataVO.setAudioUrl(jsonObj.optString("audioUrl"));
						dataVO.setAudio_size(jsonObj.optString("audio_size"));
					}
					// From a nested thumbnail_url the high thumbnail is used unless it is empty or
					// NA, in which case the low one is used.
					JSONObject thumbnail_url = jsonObj.optJSONObject("thumbnail_url");
					if (thumbnail_url != null)
					{
						dataVO.setHigh_thumb(thumbnail_url.optString("high_thumb"));
						dataVO.setLow_thumb(thumbnail_url.optString("low_thumb"));
						if ((dataVO.getHigh_thumb().equals("")) || (dataVO.getHigh_thumb().equalsIgnoreCase("NA")))
							dataVO.setThumburl(dataVO.getLow_thumb());
						else dataVO.setThumburl(dataVO.getHigh_thumb());
					}
					// Flat low_thumb and then flat high_thumb override the nested choice. High is
					// applied last, so it wins whenever it holds a usable value.
					String low_thumburl;
					if (jsonObj.has("low_thumb"))
					{
						low_thumburl = jsonObj.optString("low_thumb");
						if ((!low_thumburl.equals("")) && (!low_thumburl.equalsIgnoreCase("NA")))
						{
							dataVO.setThumburl(low_thumburl);
						}
					}
					String thumburl;
					if (jsonObj.has("high_thumb"))
					{
						thumburl = jsonObj.optString("high_thumb");
						if ((!thumburl.equals("")) && (!thumburl.equalsIgnoreCase("NA")))
						{
							dataVO.setThumburl(thumburl);
						}
					}
					String rawThumbUrl;
					// thumburl is the last fallback. It is tried when the chosen URL is empty, or
					// when the chosen URL is NA and a thumburl key exists.
					if ((dataVO.getThumburl().equals(""))
							|| ((dataVO.getThumburl().equalsIgnoreCase("NA")) && (jsonObj.has("thumburl"))))
					{
						rawThumbUrl = jsonObj.optString("thumburl");
						if ((!rawThumbUrl.equals("")) && (!rawThumbUrl.equalsIgnoreCase("NA")))
						{
							dataVO.setThumburl(rawThumbUrl);
						}
					}
				} else if (dataVO.getType().equalsIgnoreCase("pdf"))
				{
					// For pdf items the document URL and size are kept in the audio URL and audio
					// size fields. bindListItem shows that size in the PDF row.
					JSONObject pdf_url = jsonObj.optJSONObject("pdf_url");
					if (pdf_url != null)
					{
						dataVO.setAudioUrl(pdf_url.optString("pdf_url"));
						dataVO.setAudio_size(pdf_url.optString("pdf_size"));
					}
				} else if (dataVO.getType().equalsIgnoreCase("audio"))
				{
					JSONObject audio_url = jsonObj.optJSONObject("audio_url");
					if (audio_url != null)
					{
						dataVO.setAudioUrl(audio_url.optString("audio_url"));
						dataVO.setAudio_size(audio_url.optString("audio_size"));
					} else
					{
						dataVO.setAudioUrl(jsonObj.optString("audioUrl"));
						dataVO.setAudio_size(jsonObj.optString("audio_size"));
					}
					// contentUrl mirrors audioUrl, so the my_download_called step below, which
					// reads getContentUrl, records the same file for audio items.
					dataVO.setContentUrl(dataVO.getAudioUrl());
				} else if (dataVO.getType().equalsIgnoreCase("p"))
				{
					JSONArray slideArray = null;
					// Slides come from slide_data or _slideList, with slide_data preferred. Each
					// slide field likewise accepts a snake_case or a camelCase key.
					if ((jsonObj.has("slide_data")) || (jsonObj.has("_slideList")))
					{
						if (jsonObj.has("slide_data"))
						{
							slideArray = jsonObj.getJSONArray("slide_data");
						} else if (jsonObj.has("_slideList"))
						{
							slideArray = jsonObj.getJSONArray("_slideList");
						}
						if (slideArray != null)
						{
							new ImageLoadManager(this.context);
							for (int i = 0; i < slideArray.length(); i++)
							{
								JSONObject slideDatObj = (JSONObject) slideArray.get(i);
								SlidesVO slidesVO = new SlidesVO();

								if (slideDatObj.has("slide_title"))
									slidesVO.setSlideTitle(slideDatObj.optString("slide_title"));
								else if (slideDatObj.has("slideTitle")) slidesVO.setSlideTitle(slideDatObj
										.optString("slideTitle"));
								if (slideDatObj.has("slide_image_url"))
									slidesVO.setSlideImageUrl(slideDatObj.optString("slide_image_url"));
								else if (slideDatObj.has("slideImageUrl")) slidesVO.setSlideImageUrl(slideDatObj
										.optString("slideImageUrl"));

								// slide_text is kept only when it is neither empty nor NA, while
								// the camelCase slideText is taken as it is.
								if (slideDatObj.has("slide_text"))
								{
									if ((!slideDatObj.optString("slide_text").equals(""))
											&& (!slideDatObj.optString("slide_text").equalsIgnoreCase("NA")))
									{
										slidesVO.setSlideText(slideDatObj.optString("slide_text"));
									}
								} else if (slideDatObj.has("slideText"))
								{
									slidesVO.setSlideText(slideDatObj.optString("slideText"));
								}
								if (slideDatObj.has("slide_html"))
								{
									if ((!slideDatObj.optString("slide_html").equals(""))
											&& (!slideDatObj.optString("slide_html").equalsIgnoreCase("NA")))
									{
										slidesVO.setSlide_html(slideDatObj.optString("slide_html"));
									}
								}
								// Slide ids are the cid, an underscore and the position. For
								// example, cid 42 gives 42_2 for the third slide.
								slidesVO.setId(dataVO.getCid() + "_" + i);
								dataVO.get_slideList().add(slidesVO);
							}
						}
					}
					// The quiz is parsed by a recursive call with its own cid and the same
					// dataList, isInsert and context. In insert mode the quiz DataVO is therefore
					// also added to dataList, and in save mode it is saved too.
					if (jsonObj.has("quiz"))
					{
						JSONObject object = jsonObj.optJSONObject("quiz");
						if (object != null)
						{
							String quizCid = object.optString("cid");
							if ((quizCid != null) && (quizCid.length() > 0))
							{
								dataVO.setQuizVO(parseContentVO(dataList, object, quizCid, isInsert, imageDirTag, context));
							}
						}
					}
				} else if ((dataVO.getType().equalsIgnoreCase("q")) || (dataVO.getType().equalsIgnoreCase("s")))
				{
					JSONObject jsonQuizObj = null;
					// quiz_data and survey_data hold a nested layout, and _quizList holds a flat
					// layout whose question fields use different key names. The nested form is
					// tried first, and _quizList is read only when no nested object was found.
					if ((jsonObj.has("quiz_data")) || (jsonObj.has("_quizList"))
							|| (jsonObj.has("survey_data")))
					{
						if (jsonObj.has("quiz_data")) jsonQuizObj = jsonObj.optJSONObject("quiz_data");
						else if (jsonObj.has("survey_data")) jsonQuizObj = jsonObj.optJSONObject("survey_data");
						if (jsonQuizObj != null)
						{
							if (dataVO.getType().equalsIgnoreCase("q"))
							{
								dataVO.setQuiz_mode(jsonQuizObj.optString("quiz_mode"));
								dataVO.setQuestion_mode(jsonQuizObj.optString("question_mode"));
								dataVO.setAttempt_count(jsonQuizObj.optString("attempt_count"));
							} else if (dataVO.getType().equalsIgnoreCase("s"))
							{
								// Surveys store survey_mode in the question mode field and have no
								// quiz mode or attempt count.
								dataVO.setQuestion_mode(jsonQuizObj.optString("survey_mode"));
							}
							JSONArray questionArray = jsonQuizObj.optJSONArray("question");
							if (questionArray != null)
							{
								new ImageLoadManager(this.context);
								for (int i = 0; i < questionArray.length(); i++)
								{
									JSONObject quizDatObj = (JSONObject) questionArray.get(i);
									QuizPagesVO quizPagesVO = new QuizPagesVO();

									quizPagesVO.setQuestion(quizDatObj.optString("question_text"));
									quizPagesVO.setQnurl(quizDatObj.optString("question_image_url"));
									quizPagesVO.setqType(quizDatObj.optString("question_type"));
									quizPagesVO.setId(dataVO.getCid() + "_" + i);

									if (quizDatObj.has("option"))
									{
										JSONArray opArray = quizDatObj.optJSONArray("option");
										if (opArray != null)
										{
											for (int x = 0; x < opArray.length(); x++)
											{
												OptionsVO optionVO = new OptionsVO();
												// Options are indexed by their array position.
												// Correct options are built the same way but without
												// an index.
												optionVO.set_O(opArray.optString(x));
												optionVO.setIndex(x);
												quizPagesVO.getOptionList().add(optionVO);
											}
										}
									}
									if (quizDatObj.has("correct_option"))
									{
										JSONArray opArray = quizDatObj.getJSONArray("correct_option");
										if (opArray != null)
										{
											for (int x = 0; x < opArray.length(); x++)
											{
												OptionsVO optionVO = new OptionsVO();
												optionVO.set_O(opArray.optString(x));
												quizPagesVO.getCorrectOptionList().add(optionVO);
											}
										}
									}
									// question_display_index becomes the page index, and optInt
									// gives 0 when it is missing.
									quizPagesVO.setIndex(quizDatObj.optInt("question_display_index"));
									quizPagesVO.setId(dataVO.getCid() + "_" + i);
									dataVO.get_quizList().add(quizPagesVO);
								}
							}
						} else if (jsonObj.has("_quizList"))
						{
							if (dataVO.getType().equalsIgnoreCase("q"))
							{
								dataVO.setQuiz_mode(jsonObj.optString("quiz_mode"));
								dataVO.setQuestion_mode(jsonObj.optString("question_mode"));
								dataVO.setAttempt_count(jsonObj.optString("attempt_count"));
							} else if (dataVO.getType().equalsIgnoreCase("s"))
							{
								dataVO.setQuestion_mode(jsonObj.optString("question_mode"));
							}
							JSONArray quizListArray = jsonObj.optJSONArray("_quizList");
							if (quizListArray != null)
							{
								for (int i = 0; i < quizListArray.length(); i++)
								{
									JSONObject quizDatObj = (JSONObject) quizListArray.get(i);
									QuizPagesVO quizPagesVO = new QuizPagesVO();

									quizPagesVO.setQuestion(quizDatObj.optString("question"));
									quizPagesVO.setQnurl(quizDatObj.optString("qnurl"));
									quizPagesVO.setqType(quizDatObj.optString("qType"));
									quizPagesVO.setId(dataVO.getCid() + "_" + i);

									if (quizDatObj.has("optionList"))
									{
										JSONArray opArray = quizDatObj.optJSONArray("optionList");
										if (opArray != null)
										{
											for (int x = 0; x < opArray.length(); x++)
											{
												try
												{
													// Each optionList entry may be a JSON object or a
													// string holding one. An entry that fails to parse
													// is skipped silently, and the entries after it keep
													// their own stored index values.
													JSONObject optionJson = new JSONObject(opArray.optString(x));
													OptionsVO optionVO = new OptionsVO();

													optionVO.set_O(optionJson.optString("_O"));
													optionVO.set_R(optionJson.optString("_R"));
													optionVO.setIndex(optionJson.optInt("index"));
													quizPagesVO.getOptionList().add(optionVO);
												} catch (Exception e)
												{}
											}
										}
									}
									if (quizDatObj.has("correctOptionList"))
									{
										JSONArray opArray = quizDatObj.getJSONArray("correctOptionList");
										if (opArray != null)
										{
											for (int x = 0; x < opArray.length(); x++)
											{
												OptionsVO optionVO = new OptionsVO();
												optionVO.set_O(opArray.optString(x));
												quizPagesVO.getCorrectOptionList().add(optionVO);
											}
										}
									}
									if (quizDatObj.has("anslist"))
									{
										JSONArray opArray = quizDatObj.getJSONArray("anslist");
										if (opArray != null)
										{
											for (int x = 0; x < opArray.length(); x++)
											{
												// anslist must hold integers. A non-integer entry
												// makes getInt throw to the outer catch, which stops
												// the parse of the whole record.
												quizPagesVO.getAnslist().add(Integer.valueOf(opArray.getInt(x)));
											}
										}
									}
									if ((quizDatObj.has("subAns")) && (!quizDatObj.optString("subAns").equals("")))
									{
										quizPagesVO.setSubAns(quizDatObj.optString("subAns"));
									}
									quizPagesVO.setIndex(quizDatObj.optInt("index"));
									quizPagesVO.setId(dataVO.getCid() + "_" + i);
									dataVO.get_quizList().add(quizPagesVO);
								}
							}
						}
					}
				} else if (dataVO.getType().equalsIgnoreCase("e"))
				{
					// Events take their label from the event string resource, their speaker from
					// the from key and their time from time, overriding the earlier values.
					dataVO.setOptionalName(this.context.getResources().getString(R.string.event));
					dataVO.setSpeaker(jsonObj.optString("from"));
					dataVO.setTime(jsonObj.optString("time"));
				} else if (dataVO.getType().equalsIgnoreCase("n"))
				{
					dataVO.setOptionalName(this.context.getResources().getString(R.string.newsletter));
					if (jsonObj.has("image_url"))
					{
						JSONArray imgUrlArray = jsonObj.getJSONArray("image_url");
						if (imgUrlArray != null)
						{
							// Each image_url entry may be an object holding image_url or a plain
							// URL string. A JSONException from parsing a plain string stores the
							// string as it is. The first image becomes the thumbnail only while
							// the thumbnail is still empty.
							for (int y = 0; y < imgUrlArray.length(); y++)
							{
								GalleryImagesVO imagesVO = new GalleryImagesVO();
								try
								{
									JSONObject obj = new JSONObject(imgUrlArray.optString(y));
									imagesVO.setImage_url(obj.optString("image_url"));
									dataVO.getImage_url().add(imagesVO);
								} catch (JSONException e)
								{
									imagesVO.setImage_url(imgUrlArray.optString(y));
									dataVO.getImage_url().add(imagesVO);
								}
								if (dataVO.getThumburl().equals("")) dataVO.setThumburl(imagesVO.getImage_url());
							}
						}
					}
				} else if (dataVO.getType().equalsIgnoreCase("ig"))
				{
					dataVO.setOptionalName(this.context.getResources().getString(R.string.image_gallery));
					if (jsonObj.has("image_url"))
					{
						JSONArray imgUrlArray = jsonObj.getJSONArray("image_url");
						if (imgUrlArray != null)
						{
							new ImageLoadManager(this.context);
							for (int i = 0; i < imgUrlArray.length(); i++)
							{
								JSONObject imgObj = (JSONObject) imgUrlArray.get(i);
								GalleryImagesVO galleryImagesVO = new GalleryImagesVO();
								galleryImagesVO.setImage_disp_index(imgObj.optString("image_display_index"));
								galleryImagesVO.setImage_caption(imgObj.optString("image_caption"));
								galleryImagesVO.setImage_url(imgObj.optString("image_url"));
								galleryImagesVO.setImage_id(imgObj.optString("image_id"));
								galleryImagesVO.setImage_thumb_url(imgObj.optString("image_thumb_url"));
								galleryImagesVO.setIndex(i);
								// The first gallery image is the starting thumbnail. The loop
								// below then replaces it with the first image whose URL is usable.
								if (i == 0) dataVO.setThumburl(galleryImagesVO.getImage_url());
								// Gallery image ids join the cid and the position with a dot, as
								// in 42.0, unlike the underscore used for slides and quiz pages.
								galleryImagesVO.setId(new StringBuilder(String.valueOf(dataVO.getCid())).append(".").append(i)
										.toString());

								dataVO.getImage_url().add(galleryImagesVO);
							}
						} else dataVO.setOptionalSubName(this.context.getResources().getString(R.string.image_gallery));
					} else
					{
						dataVO.setOptionalSubName(this.context.getResources().getString(R.string.image_gallery));
					}
					try
					{
						// Picks the first image whose URL is neither empty nor NA and stops there.
						// Any exception leaves the thumbnail chosen above.
						for (int i = 0; i < dataVO.getImage_url().size(); i++)
						{
							if ((!((GalleryImagesVO) dataVO.getImage_url().get(i)).getImage_url().equals(""))
									&& (!((GalleryImagesVO) dataVO.getImage_url().get(i)).getImage_url()
											.equalsIgnoreCase("NA"))
									&& (((GalleryImagesVO) dataVO.getImage_url().get(i)).getImage_url() != null))
							{
								dataVO.setThumburl(((GalleryImagesVO) dataVO.getImage_url().get(i)).getImage_url());
								break;
							}
						}
					} catch (Exception e)
					{}
					// Requests the gallery thumbnail already at parse time, keyed by inCID, with
					// the numeric arguments shown.
					ImageLoadManager llImageLoadManager = new ImageLoadManager(this.context);
					ImageThumbLayout ll = new ImageThumbLayout(this.context);
					ll.setPath("");
					llImageLoadManager.load(ll, inCID, dataVO.getThumburl(), 0, 0, 291, false, 0, true);
				} else if (dataVO.getType().equalsIgnoreCase("embed"))
				{
					// The image is read with getString. A missing embed_image_url, or in the flat
					// form a missing thumburl, throws to the outer catch and ends parsing of this
					// record.
					if (jsonObj.has("embed_data"))
					{
						JSONObject embed_json = jsonObj.optJSONObject("embed_data");
						dataVO.setThumburl(embed_json.getString("embed_image_url"));
						dataVO.setContentUrl(embed_json.optString("embed_source_url"));
						dataVO.setArticle_source(embed_json.optString("embed_provider"));
					} else
					{
						dataVO.setThumburl(jsonObj.getString("thumburl"));
						dataVO.setContentUrl(jsonObj.optString("contentUrl"));
						dataVO.setArticle_source(jsonObj.optString("article_source"));
					}
				} else if (dataVO.getType().equalsIgnoreCase("article"))
				{
					// Articles accept the same image_url shapes as newsletters. An empty or
					// non-array image_url falls back to a flat thumburl when that key exists.
					if (jsonObj.has("image_url"))
					{
						JSONArray imgUrlArray = jsonObj.optJSONArray("image_url");
						if ((imgUrlArray != null) && (imgUrlArray.length() > 0))
						{
							for (int y = 0; y < imgUrlArray.length(); y++)
							{
								GalleryImagesVO imagesVO = new GalleryImagesVO();

								try
								{
									JSONObject obj = new JSONObject(imgUrlArray.optString(y));
									imagesVO.setImage_url(obj.optString("image_url"));
									dataVO.getImage_url().add(imagesVO);
								} catch (JSONException e)
								{
									imagesVO.setImage_url(imgUrlArray.optString(y));
									dataVO.getImage_url().add(imagesVO);
								}
								if (dataVO.getThumburl().equals("")) dataVO.setThumburl(imagesVO.getImage_url());
							}
						} else if (jsonObj.has("thumburl")) dataVO.setThumburl(jsonObj.optString("thumburl"));
					}
					// source_url is preferred over contentUrl, and article_provider over
					// article_source.
					if (jsonObj.has("source_url"))
					{
						dataVO.setContentUrl(jsonObj.optString("source_url"));
					} else dataVO.setContentUrl(jsonObj.optString("contentUrl"));

					if (jsonObj.has("article_provider"))
					{
						dataVO.setArticle_source(jsonObj.optString("article_provider"));
					} else dataVO.setArticle_source(jsonObj.optString("article_source"));
				} else if (dataVO.getType().equalsIgnoreCase("text"))
				{
					JSONObject text_json = jsonObj.optJSONObject("text_data");
					if (text_json != null)
					{
						dataVO.setText(text_json.optString("text"));
						dataVO.setText_from(text_json.optString("text_from"));
						dataVO.setText_source(text_json.optString("text_source"));
						// Text items use the text body as their title, replacing any title read
						// earlier.
						dataVO.setTitle(dataVO.getText());
					}
				} else if (dataVO.getType().equalsIgnoreCase("form"))
				{
					JSONObject formContent = null;

					// Form controls sit either under form_content.control_list or directly in
					// control_list on the item. A form_content that is not an object leaves
					// formContent null, and then no controls are read.
					if ((jsonObj.has("form_content")) || (jsonObj.has("control_list")))
					{
						if (jsonObj.has("form_content"))
						{
							if (jsonObj.optJSONObject("form_content") != null) formContent = jsonObj
									.optJSONObject("form_content");
						} else formContent = jsonObj;
						if ((formContent != null) && (formContent.has("control_list")))
						{
							JSONArray contentArray = formContent.optJSONArray("control_list");

							for (int i = 0; i < contentArray.length(); i++)
							{
								JSONObject object = contentArray.getJSONObject(i);
								FormBuilderVO formBuilderVO = new FormBuilderVO();
								formBuilderVO.setCid(object.optString("cid"));
								formBuilderVO.setType(object.optString("type"));
								formBuilderVO.setHeader(object.optString("header"));
								formBuilderVO.setPlace_holder(object.optString("place_holder"));
								formBuilderVO.setHelp_text(object.optString("help_text"));
								formBuilderVO.setTooltip_text(object.optString("tooltip_text"));
								// required defaults to true and include_other to false when the
								// keys are absent.
								formBuilderVO.setRequired(object.optBoolean("required", true));
								formBuilderVO.setInclude_other(object.optBoolean("include_other", false));
								formBuilderVO.setInclude_other_text(object.optString("include_other_text"));

								JSONArray optionArray;
								int y;

								if (object.has("option_list"))
								{
									optionArray = object.optJSONArray("option_list");

									for (y = 0; y < optionArray.length(); y++)
									{
										OptionsVO optionVO = new OptionsVO();
										try
										{
											// An option may be a JSON object or a plain string. A
											// parse failure on a plain string stores the string as
											// it is, and each option is indexed by its position.
											JSONObject obj = new JSONObject(optionArray.get(y).toString());
											optionVO.set_O(obj.optString("_O"));
										} catch (Exception e)
										{
											optionVO.set_O(optionArray.optString(y));
										}
										optionVO.setIndex(y);
										formBuilderVO.getOption_list().add(optionVO);
									}

									// For radio or checkbox controls with include_other set, an
									// extra option is appended unless the last option already
									// equals include_other_text or is Others. Its text is
									// include_other_text, or Others when that text is empty or the
									// literal null. Its index is the original array length; for
									// example, 3 options give the extra one index 3.
									try
									{
										if (formBuilderVO.getOption_list().size() > 0)
										{
											String lastOption = ((OptionsVO) formBuilderVO.getOption_list().get(
													formBuilderVO.getOption_list().size() - 1)).get_O();

											if (!lastOption.equals(formBuilderVO.getInclude_other_text()))
												if (((!lastOption.equals("Others")) && (formBuilderVO.isInclude_other()) && ((formBuilderVO
														.getType().equalsIgnoreCase("radio")) || (formBuilderVO
														.getType().equalsIgnoreCase("checkbox")))))
												{
													OptionsVO optionVO = new OptionsVO();
													if ((formBuilderVO.getInclude_other_text() != null)
															&& (!formBuilderVO.getInclude_other_text().equals(""))
															&& (!formBuilderVO.getInclude_other_text().equalsIgnoreCase(
																	"null"))) optionVO.set_O(formBuilderVO
															.getInclude_other_text());
													else optionVO.set_O("Others");
													optionVO.setIndex(optionArray.length());
													formBuilderVO.getOption_list().add(optionVO);
												}
										} else if ((formBuilderVO.isInclude_other())
												&& ((formBuilderVO.getType().equalsIgnoreCase("radio")) || (formBuilderVO
														.getType().equalsIgnoreCase("checkbox"))))
										{
											// With an empty option_list the extra option becomes
											// the only entry, at index 0.
											OptionsVO optionVO = new OptionsVO();
											if ((formBuilderVO.getInclude_other_text() != null)
													&& (!formBuilderVO.getInclude_other_text().equals(""))
													&& (!formBuilderVO.getInclude_other_text().equalsIgnoreCase("null")))
											{
												optionVO.set_O(formBuilderVO.getInclude_other_text());
											} else
											{
												optionVO.set_O("Others");
											}
											optionVO.setIndex(optionArray.length());
											formBuilderVO.getOption_list().add(optionVO);
										}
									} catch (Exception e)
									{
										// If reading the last option throws, the extra option is
										// appended without the duplicate check.
										if ((formBuilderVO.isInclude_other())
												&& ((formBuilderVO.getType().equalsIgnoreCase("radio")) || (formBuilderVO
														.getType().equalsIgnoreCase("checkbox"))))
										{
											OptionsVO optionVO = new OptionsVO();
											if ((formBuilderVO.getInclude_other_text() != null)
													&& (!formBuilderVO.getInclude_other_text().equals(""))
													&& (!formBuilderVO.getInclude_other_text().equalsIgnoreCase("null")))
											{
												optionVO.set_O(formBuilderVO.getInclude_other_text());
											} else
											{
												optionVO.set_O("Others");
											}
											optionVO.setIndex(optionArray.length());
											formBuilderVO.getOption_list().add(optionVO);
										}
									}
								}
								// Checkbox controls store every selected index from an array.
								// Other types store a single int, which is 0 when the value is not
								// numeric.
								if (object.has("selected_index"))
								{
									if (formBuilderVO.getType().equalsIgnoreCase("checkbox"))
									{
										optionArray = object.optJSONArray("selected_index");

										for (y = 0; y < optionArray.length(); y++)
										{
											formBuilderVO.getSelected_index().add(Integer.valueOf(optionArray.optInt(y)));
										}
									} else
									{
										formBuilderVO.getSelected_index().add(Integer.valueOf(object.optInt("selected_index")));
									}
								}
								if (object.has("row"))
								{
									optionArray = object.optJSONArray("row");

									for (y = 0; y < optionArray.length(); y++)
									{
										JSONObject obj = optionArray.optJSONObject(y);
										GridRowVO gridRowVO = new GridRowVO();
										gridRowVO.setValue(obj.optString("value"));
										formBuilderVO.getRow().add(gridRowVO);
									}
								}
								// Grid columns are appended to option_list after any options read
								// above, with their own zero-based indexes, so a control with both
								// lists mixes them.
								if (object.has("column"))
								{
									optionArray = object.optJSONArray("column");

									for (y = 0; y < optionArray.length(); y++)
									{
										OptionsVO optionVO = new OptionsVO();
										try
										{
											JSONObject obj = new JSONObject(optionArray.get(y).toString());
											optionVO.set_O(obj.optString("_O"));
										} catch (Exception e)
										{
											optionVO.set_O(optionArray.optString(y));
										}
										optionVO.setIndex(y);
										formBuilderVO.getOption_list().add(optionVO);
									}
								}
								dataVO.getControl_list().add(formBuilderVO);
							}
						}
					}
					// Thank-you text comes from thankyou_content or, failing that, from
					// thankYouContentVo.
					if ((jsonObj.has("thankyou_content")) || (jsonObj.has("thankYouContentVo")))
					{
						JSONObject thankyou_content = null;
						if (jsonObj.has("thankyou_content")) thankyou_content = jsonObj.optJSONObject("thankyou_content");
						else thankyou_content = jsonObj.optJSONObject("thankYouContentVo");

						if (thankyou_content != null)
						{
							dataVO.getThankYouContentVo().setTitle(thankyou_content.optString("title"));
							dataVO.getThankYouContentVo().setText(thankyou_content.optString("text"));
						}
					}
				}
				// These trailing fields are read for every type of non-notification item.
				if (jsonObj.has("content_downloaddate")) dataVO.setContent_downloaddate(jsonObj
						.optString("content_downloaddate"));
				if (jsonObj.has("is_direct_link"))
				{
					if (jsonObj.optString("is_direct_link").equals("0")) dataVO.setIs_direct_link(false);
					else if (jsonObj.optString("is_direct_link").equals("1")) dataVO.setIs_direct_link(true);
				}
				// can_email is only switched on here, never off, so its DataVO default stands
				// unless the value is exactly 1.
				if ((jsonObj.has("can_email")) && (jsonObj.optString("can_email").equals("1"))) dataVO.setCan_email(true);
				if (jsonObj.has("next_cid")) dataVO.setUpNextCid(jsonObj.optString("next_cid"));
			}
			// When isInsert is true the item stays in memory; when false it is persisted. For
			// ContentInbox.aspx every record except NEW_LINK notifications is appended, duplicates
			// included. For other contexts a matching cid leads to dataList.remove, which relies
			// on DataVO.equals to find the older item, and then the new item is appended at the
			// end.
			if (isInsert)
			{
				if (context.equals("ContentInbox.aspx"))
				{
					if (tempNotiType == 0) dataList.add(dataVO);
				} else if (AppUtils.containsCid(dataList, dataVO.getCid()))
				{
					dataList.remove(dataVO);
					dataList.add(dataVO);
				} else
				{
					dataList.add(dataVO);
				}
				// Bookmark and favourite flags come from the inbox cache after the insert and
				// override the values read from the JSON. The DataVO in dataList is this same
				// object, so it sees the change. getInboxCache must return an object for every
				// cid, or this step throws to the outer catch.
				AppDatabase.getInstance();
				DataVO vo = AppDatabase.getInboxCache(dataVO.getCid());
				boolean isBookMarked = vo.isBookMarked();
				boolean isFav = vo.isFav();
				dataVO.setBookMarked(isBookMarked);
				dataVO.setFav(isFav);
			} else
			{
				// Migration_Action_Received only renames downloaded files for the item and saves
				// nothing. Push notification content is neither saved nor added, but it still
				// reaches the my_download_called check.
				if (context.equals("Migration_Action_Received"))
				{
					AppUtils.renameDownloadedFile(dataVO);
				} else
				{
					if (!context.equals("Push_Notification_Content_Showing"))
					{
						AppDatabase.getInstance().saveData(dataVO);
					}
					// A v or audio item first gets a download row with status -1 for its media
					// URL. Then every item gets a row with status 100 for its content URL. Both
					// rows use inCID and the parsed content_downloaddate as local milliseconds.
					if (context.equals("my_download_called"))
					{
						String url;
						String status;
						if (dataVO.getType().equalsIgnoreCase("v"))
						{
							url = dataVO.getMed_url();
							status = "-1";

							AppDatabase.getInstance().saveVideoDownloadingAt(inCID, status, "false", url,
									AppUtils.getLocalTimeMillis(dataVO.getContent_downloaddate()));
						} else if (dataVO.getType().equalsIgnoreCase("audio"))
						{
							url = dataVO.getAudioUrl();
							status = "-1";

							AppDatabase.getInstance().saveVideoDownloadingAt(inCID, status, "false", url,
									AppUtils.getLocalTimeMillis(dataVO.getContent_downloaddate()));
						}
						url = dataVO.getContentUrl();
						status = "100";

						AppDatabase.getInstance().saveVideoDownloadingAt(inCID, status, "false", url,
								AppUtils.getLocalTimeMillis(dataVO.getContent_downloaddate()));

						// PDFs get a row in the download table above but are not passed to
						// saveToDownloads.
						if (!dataVO.getType().equalsIgnoreCase("pdf"))
						{
							AppDatabase.getInstance();
							AppDatabase.saveToDownloads(dataVO.getCid(), dataVO, 0L, 1L);
						}
					}
				}
			}
		} catch (Exception e)
		{
			// Any failure above lands here, and the partly filled dataVO is still returned. If the
			// failure came before the isInsert block, nothing is added or saved.
			AppUtils.logError(9087, "Error in enterShortDATAInContentVO (JsonServices)  VideoScreenActivity_New :"
					+ e.toString(), AppState.getInstance().getDeviceId(this.context), this.context, e);
		}
		return dataVO;
	}

	/**
	 * Builds a two-field JSON object with the caller's tag names as keys. For example, ("5",
	 * "abc", "uid", "token") gives {"uid":"5","token":"abc"}. A JSONException is only printed, so
	 * a partly built object can come back.
	 */
	public static JSONObject buildJsonPair(String keyString, String valString, String keyTag, String valTag)
	{
		JSONObject jubj = new JSONObject();
		try
		{
			jubj.put(keyTag, keyString);
			jubj.put(valTag, valString);
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
		return jubj;
	}

	/**
	 * Three-field counterpart of buildJsonPair. A repeated tag keeps only the later value, since
	 * put overwrites an existing key.
	 */
	public static JSONObject buildJsonTriple(String userId, String stageId, String typeIdentifier, String userIdTag, String stageIdTag, String typeTag)
	{
		JSONObject jubj = new JSONObject();
		try
		{
			jubj.put(userIdTag, userId);
			jubj.put(stageIdTag, stageId);
			jubj.put(typeTag, typeIdentifier);
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
		return jubj;
	}

	/**
	 * Posts the push-token form when AppUtils.isNetworkAllowed permits and returns the parsed
	 * response. It returns null when the network is not allowed or the post yields null, timedout
	 * or wrongsettings. A response with resp instead of success is logged with code 279 and then
	 * by its resp value. Response text that is not JSON throws JSONException to the caller.
	 */
	public final JSONObject registerPushToken(String postData, Context context, String imageDirTag)
			throws JSONException
	{
		if (AppUtils.isNetworkAllowed(context))
		{
			String result = AppUtils.postFormToServer(postData, "https://api.contentvendor.example/interface/v2/RegisterPushToken.aspx", 279, context, imageDirTag);
			if ((result != null) && (!result.equalsIgnoreCase("timedout")) && (!result.equalsIgnoreCase("wrongsettings")))
			{
				JSONObject output = new JSONObject(result);
				if (output.has("success"))
				{
					output.getString("success");
				} else if (output.has("resp"))
				{
					AppUtils.logError(279, "URL AndroidPushNotification.aspx" + result, imageDirTag, context, null);

					String resp = output.getString("resp");
					if (resp.equals("3"))
					{
						Log.e(this.logTag, "User Does Not Exist" + output);
					} else if (resp.equals("2"))
					{
						Log.e(this.logTag, "No values found in post" + output);
					} else
					{
						Log.e(this.logTag, "Internal Server Errorrrrrrrrrrrrrr" + output);
					}
				}
				return output;
			}
		}
		return null;
	}

	/**
	 * Posts postData to apiName under the fixed interface base path with the given timeout and
	 * returns the raw response string. The device id from AppState goes to both
	 * AppDatabase.isSecurityEnabled and AppUtils.postFormToServer.
	 */
	public final String postToApi(String postData, String apiName, int timeout)
	{
		String imageDirTag = AppState.getInstance().getDeviceId(this.context);
		String result;
		if (AppDatabase.getInstance().isSecurityEnabled(imageDirTag))
		{
			result = AppUtils.postFormToServer(postData, "https://api.contentvendor.example/interface/v2/" + apiName, timeout, this.context, imageDirTag);
		} else result = AppUtils.postFormToServer(postData,
				"https://api.contentvendor.example/interface/v2/" + apiName, timeout, context, imageDirTag);

		return result;
	}

	/**
	 * Handles a finished download. Outside notification view it first broadcasts refresh_view. For
	 * a cid other than 0 whose stored percentage is 100, it does two things. In notification view
	 * it puts the item at the head of contentlist when no data row has that cid. For any type
	 * except pdf it shows the completion message. Errors are swallowed, and the list, possibly
	 * unchanged, is returned.
	 */
	public final LinkedList<DataVO> notifyDownloadComplete(DataVO complete_vo, LinkedList<DataVO> contentlist)
	{
		if (!AppState.getInstance().isNotificationShown)
		{
			Bundle extras = new Bundle();
			extras.putString("array_changed", "array_changed");
			AppUtils.sendLocalBroadcast("refresh_view", this.context, extras);
		}
		try
		{
			if (!complete_vo.getCid().equalsIgnoreCase("0"))
			{
				int percentage = AppDatabase.getInstance().getVideoPercentage(complete_vo.getCid());

				if (percentage == 100)
				{
					if (AppState.getInstance().isNotificationShown)
					{
						// hasRecord looks for the cid in the _cid column of the data table. An
						// item already stored there is not inserted into the list again.
						boolean dbHasCid = AppDatabase.getInstance().hasRecord(complete_vo.getCid(), "data", "_cid");
						if (!dbHasCid)
						{
							contentlist.add(0, complete_vo);
							Bundle bundle = new Bundle();
							bundle.putString("array_changed", "array_changed");
							AppUtils.sendLocalBroadcast("refresh_view", this.context, bundle);
						}
					}
					if (!complete_vo.getType().equalsIgnoreCase("pdf"))
					{
						AppUtils.showMessage(
								this.context,
								this.context.getResources().getString(R.string.download_complete),
								new StringBuilder(String.valueOf(complete_vo.getTitle())).append(" ")
										.append(this.context.getResources().getString(R.string.find_in_my_downloads))
										.toString(), 11, 0, true);
					}
				}
			}
		} catch (Exception localException)
		{}
		return contentlist;
	}

	/**
	 * Hands the request settings and this parser to a new PageRequestTask and executes it. Each
	 * call creates a separate task.
	 */
	public final void runContentDownload(Context context, String url, String destFolder, boolean parseJson, int timeout)
	{
		new PageRequestTask(this, context, url, destFolder, parseJson, timeout, (byte) 0).execute(new String[] { "" });
	}

	/**
	 * Fills one recycled row view from holderVO. The view type is the DataVO type upper-cased, for
	 * example "ig" becomes IG. An unknown type throws IllegalArgumentException, and the empty
	 * outer catch leaves the row as it was.
	 */
	public final void bindListItem(DataVO holderVO, ImageLoadManager imageLoadManager, Context context, ItemViewHolder holder, int grdViewItemWidth, int screenWidth, int listItemWidth, int personThumbSize)
	{
		try
		{
			ContentType contentType = ContentType.valueOf(holderVO.getType().toUpperCase());

			// Notification items use the NOTIFICATION layout only while
			// AppState.isNotificationShown is set; otherwise they are drawn with their content
			// type's layout.
			if ((holderVO.isNotification()) && (AppState.getInstance().isNotificationShown))
			{
				contentType = ContentType.valueOf("NOTIFICATION");
			}
			switch (contentType)
			{
			case TEXT:
			{
				holder.nameText.setText(new StringBuilder().append(holderVO.getComments()).toString());
				holder.countryText.setText(new StringBuilder().append(holderVO.getLikes()).toString());
				// Most rows size mediaLayout as the grid width minus listItemWidth and tagsLayout
				// as half the grid width. For example, 600 and 40 give 560 and 300.
				holder.mediaLayout.getLayoutParams().width = (grdViewItemWidth - listItemWidth);
				holder.tagsLayout.getLayoutParams().width = ((int) (grdViewItemWidth * 0.5D));

				holder.cityText.setTypeface(ListActivity.fontCondensedBold);
				String title = holderVO.getTitle();
				title = AppUtils.decodeUnicodeEscapes(title);
				if ((holderVO.getTitle().equalsIgnoreCase("")) || (holderVO.getTitle() == null)
						|| (holderVO.getTitle().equalsIgnoreCase("null")))
					holder.cityText.setVisibility(View.GONE);
				else holder.cityText.setText(title);
				try
				{
					holder.cityText.setMovementMethod(LinkMovementMethod.getInstance());
					CharSequence currentText = holder.cityText.getText();

					// replace plain URL spans with in-app link spans
					if (currentText instanceof Spannable)
					{
						int end = currentText.length();
						Spannable sp = (Spannable) holder.cityText.getText();
						URLSpan[] urls = (URLSpan[]) sp.getSpans(0, end, URLSpan.class);

						// The text is copied and all its spans cleared, then each former URLSpan
						// range is covered with a WebLinkSpan. Other spans, such as styles, do not
						// carry over.
						SpannableStringBuilder style = new SpannableStringBuilder(currentText);
						style.clearSpans();
						for (URLSpan url : urls)
						{
							WebLinkSpan weblinkSpan = new WebLinkSpan(url.getURL(), this.context);

							style.setSpan(weblinkSpan, sp.getSpanStart(url), sp.getSpanEnd(url), 33);
						}
						holder.cityText.setText(style);
					}
				} catch (Exception e)
				{}
				break;
			}
			case PDF:
			{
				holder.nameText.setText(new StringBuilder().append(holderVO.getComments()).toString());
				holder.countryText.setText(new StringBuilder().append(holderVO.getLikes()).toString());
				holder.mediaLayout.getLayoutParams().width = (grdViewItemWidth - listItemWidth);
				holder.tagsLayout.getLayoutParams().width = ((int) (grdViewItemWidth * 0.5D));

				String title = holderVO.getTitle();
				title = AppUtils.decodeUnicodeEscapes(title);

				holder.emailText.setTypeface(ListActivity.fontLight);
				holder.aboutText.setTypeface(ListActivity.fontCondensedBold);

				holder.aboutText.setText(title);
				// The secondary line shows the pdf size, which parseContentVO stored in the audio
				// size field.
				holder.emailText.setText(holderVO.getAudio_size());
				break;
			}
			case AUDIO:
			{
				holder.nameText.setText(new StringBuilder().append(holderVO.getComments()).toString());
				holder.countryText.setText(new StringBuilder().append(holderVO.getLikes()).toString());
				holder.mediaLayout.getLayoutParams().width = (grdViewItemWidth - listItemWidth);
				holder.tagsLayout.getLayoutParams().width = ((int) (grdViewItemWidth * 0.5D));

				String title = holderVO.getTitle();
				title = AppUtils.decodeUnicodeEscapes(title);

				holder.emailText.setTypeface(ListActivity.fontLight);
				holder.aboutText.setTypeface(ListActivity.fontCondensedBold);
				holder.aboutText.setText(title);

				// Here time holds minutes: 1 shows 1 min and 12 shows 12 mins.
				if ((holderVO.getTime() == null) || (holderVO.getTime().equals(""))
						|| (holderVO.getTime().equalsIgnoreCase("null")))
				{
					holder.emailText.setVisibility(View.GONE);
				} else
				{
					try
					{
						int time = Integer.parseInt(holderVO.getTime());
						// A value of 0 or below matches neither branch, so emailText keeps its
						// previous text. A non-numeric value is shown as it is, followed by "
						// mins".
						if (time > 1)
						{
							holder.emailText.setText(new StringBuilder().append(time).append(" mins").toString());
						} else if (time == 1)
						{
							holder.emailText.setText(new StringBuilder().append(time).append(" min").toString());
						}
					} catch (NumberFormatException nfe)
					{
						holder.emailText.setText(new StringBuilder().append(holderVO.getTime()).append(" mins").toString());
					}
				}
				holder.oldPriceText.setTypeface(ListActivity.fontLight);
				holder.priceText.setTypeface(ListActivity.fontLight);
				holder.discountText.setTypeface(ListActivity.fontLight);

				// discountText gets the raw time but is hidden right after, together with
				// priceText.
				holder.discountText.setText(new StringBuilder().append(holderVO.getTime()).toString());
				holder.priceText.setVisibility(View.GONE);
				holder.discountText.setVisibility(View.GONE);

				// The touch and seek listeners are set again on every bind, so a recycled row does
				// not keep the listener from an earlier binding.
				holder.contentLayout.setOnTouchListener(new TouchBlocker(this));
				holder.seekBar.setOnSeekBarChangeListener(new SeekBarIdleListener(this));
				break;
			}
			case V:
			{
				holder.nameText.setText(new StringBuilder().append(holderVO.getComments()).toString());
				holder.countryText.setText(new StringBuilder().append(holderVO.getLikes()).toString());
				holder.mediaLayout.getLayoutParams().width = (grdViewItemWidth - listItemWidth);
				// The audio strip uses the grid width minus screenWidth, the same width as the
				// thumbnail frame below.
				holder.audioLayout.getLayoutParams().width = (grdViewItemWidth - screenWidth);
				holder.tagsLayout.getLayoutParams().width = ((int) (grdViewItemWidth * 0.5D));

				String title = holderVO.getTitle();
				title = AppUtils.decodeUnicodeEscapes(title);

				holder.emailText.setTypeface(ListActivity.fontLight);
				holder.aboutText.setTypeface(ListActivity.fontCondensedBold);
				holder.aboutText.setText(title);

				if ((holderVO.getTime() == null) || (holderVO.getTime().equals(""))
						|| (holderVO.getTime().equalsIgnoreCase("null")))
				{
					holder.emailText.setVisibility(View.GONE);
				} else
				{
					try
					{
						int time = Integer.parseInt(holderVO.getTime());
						if (time > 1)
						{
							holder.emailText.setText(new StringBuilder().append(time).append(" mins").toString());
						} else if (time == 1)
						{
							holder.emailText.setText(new StringBuilder().append(time).append(" min").toString());
						}
					} catch (NumberFormatException nfe)
					{
						holder.emailText.setText(new StringBuilder().append(holderVO.getTime()).append(" mins").toString());
					}
				}
				holder.oldPriceText.setTypeface(ListActivity.fontLight);
				holder.priceText.setTypeface(ListActivity.fontLight);
				holder.discountText.setTypeface(ListActivity.fontLight);

				holder.discountText.setText(new StringBuilder().append(holderVO.getTime()).toString());

				// Video thumbnails get a 2:1 frame: the width is the grid width minus screenWidth
				// and the height is half of it. For example, 720 minus 40 gives 680 wide and 340
				// high.
				if ((holderVO.getThumburl().equals("")) || (holderVO.getThumburl().equals("NA")))
				{
					holder.topLayout.setVisibility(View.GONE);
				} else
				{
					holder.topLayout.getLayoutParams().width = (grdViewItemWidth - screenWidth);
					int h = (grdViewItemWidth - screenWidth) * 8 / 16;

					holder.topLayout.getLayoutParams().height = h;
					holder.playerLayout.getLayoutParams().height = h;
				}
				// The thumbnail is chosen again at bind time from the high and low thumbnails and
				// written back into holderVO. This replaces any URL parseContentVO picked from
				// flat keys, and an empty pair hides the frame.
				if ((holderVO.getHigh_thumb().equals("")) || (holderVO.getHigh_thumb().equalsIgnoreCase("NA")))
					holderVO.setThumburl(holderVO.getLow_thumb());
				else holderVO.setThumburl(holderVO.getHigh_thumb());
				if ((holderVO.getThumburl().equals("")) || (holderVO.getThumburl().equalsIgnoreCase("NA"))
						|| (holderVO.getThumburl() == null) || (holderVO.getThumburl().equalsIgnoreCase("null")))
				{
					holder.topLayout.setVisibility(View.GONE);
				} else
				{
					holder.topLayout.setVisibility(View.VISIBLE);
					holder.profileThumb.setVisibility(View.VISIBLE);

					// List images are cached under lstimg_ plus the cid in /ListImages, with the
					// not-loaded drawable shown until the image arrives.
					imageLoadManager.load(holder.profileThumb, new StringBuilder("lstimg_").append(holderVO.getCid()).toString(),
							holderVO.getThumburl(), 0, 0, 0, false, R.drawable.list_video_image_notloaded, false,
							false, "/ListImages");

					holder.profileThumb.setAdjustViewBounds(true);
					holder.profileThumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
				}
				holder.contentLayout.setOnTouchListener(new TouchConsumeListener2(this));
				holder.seekBar.setOnSeekBarChangeListener(new SeekBarStubListener(this));
				holder.ratingImage.setOnClickListener(new ClickNoopListener(this));
				break;
			}
			case P:
			{
				holder.nameText.setText(new StringBuilder().append(holderVO.getComments()).toString());
				holder.countryText.setText(new StringBuilder().append(holderVO.getLikes()).toString());
				holder.mediaLayout.getLayoutParams().width = (grdViewItemWidth - listItemWidth);
				holder.tagsLayout.getLayoutParams().width = ((int) (grdViewItemWidth * 0.5D));

				String title = holderVO.getTitle();
				title = AppUtils.decodeUnicodeEscapes(title);

				holder.emailText.setTypeface(ListActivity.fontLight);
				holder.aboutText.setTypeface(ListActivity.fontCondensedBold);
				holder.durationText.setTypeface(ListActivity.fontLight);
				holder.positionText.setTypeface(ListActivity.fontLight);

				try
				{
					// The first two slide titles fill durationText and positionText. With fewer
					// than two slides the list access throws, and the empty catch leaves the
					// remaining view as it was.
					if ((!((SlidesVO) holderVO.get_slideList().get(0)).getSlideTitle().equals(""))
							&& (!((SlidesVO) holderVO.get_slideList().get(0)).getSlideTitle()
									.equalsIgnoreCase("NA")))
						holder.durationText.setText(((SlidesVO) holderVO.get_slideList().get(0)).getSlideTitle());
					else holder.durationText.setVisibility(View.GONE);
					if ((!((SlidesVO) holderVO.get_slideList().get(1)).getSlideTitle().equals(""))
							&& (!((SlidesVO) holderVO.get_slideList().get(1)).getSlideTitle()
									.equalsIgnoreCase("NA")))
						holder.positionText.setText(((SlidesVO) holderVO.get_slideList().get(1)).getSlideTitle());
					else holder.positionText.setVisibility(View.GONE);
				} catch (Exception e)
				{}
				holder.aboutText.setText(title);

				if ((holderVO.getTime() == null) || (holderVO.getTime().equals(""))
						|| (holderVO.getTime().equalsIgnoreCase("null")))
				{
					holder.emailText.setVisibility(View.GONE);
				} else
				{
					try
					{
						int time = Integer.parseInt(holderVO.getTime());
						if (time > 1)
						{
							holder.emailText
									.setText(new StringBuilder()
											.append(time)
											.append(" ")
											.append(this.context.getResources().getString(R.string.slides))
											.toString());
						} else if (time == 1)
						{
							holder.emailText
									.setText(new StringBuilder()
											.append(time)
											.append(" ")
											.append(this.context.getResources().getString(R.string.slide))
											.toString());
						}
					} catch (NumberFormatException nfe)
					{
						holder.emailText.setText(new StringBuilder().append(holderVO.getTime()).append(" ")
								.append(this.context.getResources().getString(R.string.slides)).toString());
					}
					// titleText gets the raw slide count and subtitleText the plural label, even
					// for a single slide.
					holder.titleText.setText(holderVO.getTime());
					holder.subtitleText.setText(this.context.getResources().getString(R.string.slides));
				}
				break;
			}
			case Q:
			{
				holder.nameText.setText(new StringBuilder().append(holderVO.getComments()).toString());
				holder.countryText.setText(new StringBuilder().append(holderVO.getLikes()).toString());
				holder.mediaLayout.getLayoutParams().width = (grdViewItemWidth - listItemWidth);
				holder.tagsLayout.getLayoutParams().width = ((int) (grdViewItemWidth * 0.5D));

				String title = holderVO.getTitle();
				title = AppUtils.decodeUnicodeEscapes(title);

				holder.emailText.setTypeface(ListActivity.fontLight);
				holder.aboutText.setTypeface(ListActivity.fontCondensedBold);
				holder.titleText.setTypeface(ListActivity.fontLight);
				holder.subtitleText.setTypeface(ListActivity.fontLight);

				holder.aboutText.setText(title);

				if ((holderVO.getTime() == null) || (holderVO.getTime().equals(""))
						|| (holderVO.getTime().equalsIgnoreCase("null")))
				{
					holder.emailText.setVisibility(View.GONE);
				} else
				{
					// For quizzes time is a question count. titleText gets it raw, and
					// subtitleText gets the singular or plural label; for example, 1 uses the
					// single_question string.
					holder.titleText.setText(holderVO.getTime());
					try
					{
						int time = Integer.parseInt(holderVO.getTime());
						if (time > 1)
						{
							holder.emailText.setText(new StringBuilder().append(holderVO.getTime()).append(" ")
									.append(this.context.getResources().getString(R.string.no_of_question)).toString());

							holder.subtitleText.setText(this.context.getResources().getString(R.string.no_of_question));
						} else if (time == 1)
						{
							holder.emailText
									.setText(new StringBuilder()
											.append(holderVO.getTime())
											.append(" ")
											.append(this.context.getResources().getString(R.string.single_question))
											.toString());

							holder.subtitleText.setText(this.context.getResources().getString(R.string.single_question));
						}
					} catch (NumberFormatException nfe)
					{
						holder.emailText.setText(new StringBuilder().append(holderVO.getTime()).append(" ")
								.append(this.context.getResources().getString(R.string.no_of_question)).toString());

						holder.subtitleText.setText(this.context.getResources().getString(R.string.no_of_question));
					}
				}
				// Quiz rows color their three strip views with the quiz color resource; other
				// types set their own color further down.
				holder.avatarImage.setBackgroundColor(this.context.getResources().getColor(R.color.quiz_verticle_strip));
				holder.badgeImage.setBackgroundColor(this.context.getResources().getColor(R.color.quiz_verticle_strip));
				holder.overlayImage.setBackgroundColor(this.context.getResources().getColor(R.color.quiz_verticle_strip));
				break;
			}
			// Surveys and forms share one layout, the survey strip color and the question-count
			// wording, but unlike quizzes they leave titleText and subtitleText untouched.
			case S:
			case FORM:
			{
				holder.nameText.setText(new StringBuilder().append(holderVO.getComments()).toString());
				holder.countryText.setText(new StringBuilder().append(holderVO.getLikes()).toString());
				holder.mediaLayout.getLayoutParams().width = (grdViewItemWidth - listItemWidth);
				holder.tagsLayout.getLayoutParams().width = ((int) (grdViewItemWidth * 0.5D));

				String title = holderVO.getTitle();
				title = AppUtils.decodeUnicodeEscapes(title);

				holder.emailText.setTypeface(ListActivity.fontLight);
				holder.aboutText.setTypeface(ListActivity.fontCondensedBold);

				holder.aboutText.setText(title);

				if ((holderVO.getTime() == null) || (holderVO.getTime().equals(""))
						|| (holderVO.getTime().equalsIgnoreCase("null")))
				{
					holder.emailText.setVisibility(View.GONE);
				} else
				{
					try
					{
						int time = Integer.parseInt(holderVO.getTime());
						if (time > 1)
						{
							holder.emailText.setText(new StringBuilder().append(holderVO.getTime()).append(" ")
									.append(this.context.getResources().getString(R.string.no_of_question)).toString());
						} else if (time == 1)
						{
							holder.emailText
									.setText(new StringBuilder()
											.append(holderVO.getTime())
											.append(" ")
											.append(this.context.getResources().getString(R.string.single_question))
											.toString());
						}
					} catch (NumberFormatException nfe)
					{
						holder.emailText.setText(new StringBuilder().append(holderVO.getTime()).append(" ")
								.append(this.context.getResources().getString(R.string.no_of_question)).toString());
					}
				}
				holder.avatarImage.setBackgroundColor(this.context.getResources().getColor(R.color.survey_verticle_strip));
				holder.badgeImage.setBackgroundColor(this.context.getResources().getColor(R.color.survey_verticle_strip));
				holder.overlayImage.setBackgroundColor(this.context.getResources().getColor(R.color.survey_verticle_strip));
				break;
			}
			case IG:
			{
				int imageH = 0;
				int left_width = 0;
				holder.nameText.setText(new StringBuilder().append(holderVO.getComments()).toString());
				holder.countryText.setText(new StringBuilder().append(holderVO.getLikes()).toString());
				holder.mediaLayout.getLayoutParams().width = (grdViewItemWidth - listItemWidth);
				holder.tagsLayout.getLayoutParams().width = ((int) (grdViewItemWidth * 0.5D));

				String title = holderVO.getTitle();
				title = AppUtils.decodeUnicodeEscapes(title);

				holder.emailText.setTypeface(ListActivity.fontLight);
				holder.aboutText.setTypeface(ListActivity.fontCondensedBold);
				holder.aboutText.setText(title);

				if ((holderVO.getTime() == null) || (holderVO.getTime().equals(""))
						|| (holderVO.getTime().equalsIgnoreCase("null")))
				{
					holder.emailText.setVisibility(View.GONE);
				} else
				{
					try
					{
						int time = Integer.parseInt(holderVO.getTime());
						if (time > 1)
						{
							holder.emailText.setText(new StringBuilder().append(time).append(" ")
									.append(this.context.getResources().getString(R.string.image)).toString());
						} else if (time == 1)
						{
							holder.emailText.setText(new StringBuilder().append(time).append(" ")
									.append(this.context.getResources().getString(R.string.img)).toString());
						}
					} catch (NumberFormatException nfe)
					{
						holder.emailText.setText(new StringBuilder().append(holderVO.getTime()).append(" ")
								.append(this.context.getResources().getString(R.string.image)).toString());
					}
				}
				// Each frame drawable is scaled to the screen width w. The top and bottom pieces
				// keep their aspect ratio, and the side pieces fill the height left between them.
				// For example, w 720 gives h 405, and a 720x60 top with a 720x40 bottom leaves 305
				// for the sides.
				if ((!holderVO.getThumburl().equals("")) && (!holderVO.getThumburl().equals("NA")))
				{
					// size the gallery frame pieces to the screen width, the image fills what is left inside
					int w = ((Activity) this.context).getWindowManager().getDefaultDisplay().getWidth();
					holder.controlsLayout.getLayoutParams().width = w;
					int h = w * 9 / 16;
					holder.controlsLayout.getLayoutParams().height = h;

					holder.previousButtonImage.getLayoutParams().width = w;
					Bitmap topGallery = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.gallery_top);
					int topG = topGallery.getHeight() * w / topGallery.getWidth();
					holder.previousButtonImage.getLayoutParams().height = topG;

					holder.bottomImage.getLayoutParams().width = w;
					Bitmap bottomGallery = BitmapFactory.decodeResource(this.context.getResources(),
							R.drawable.gallery_bottom);
					int bottomG = bottomGallery.getHeight() * w / bottomGallery.getWidth();
					holder.bottomImage.getLayoutParams().height = bottomG;

					int left = topG + bottomG;
					holder.shareImage.getLayoutParams().height = (h - left);
					Bitmap leftGallery = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.gallery_left);
					int leftG = leftGallery.getWidth() * (h - left) / leftGallery.getHeight();
					holder.shareImage.getLayoutParams().width = leftG;

					holder.saveImage.getLayoutParams().height = (h - left);
					Bitmap rightGallery = BitmapFactory.decodeResource(this.context.getResources(),
							R.drawable.gallery_right);
					int rightG = rightGallery.getWidth() * (h - left) / rightGallery.getHeight();
					holder.saveImage.getLayoutParams().width = rightG;

					// The image area is what remains after the two side pieces and screenWidth. It
					// is sized 16:9, minus 5 density-scaled pixels in height.
					left_width = w - (rightG + leftG + screenWidth);

					holder.topLayout.getLayoutParams().width = left_width;
					imageH = left_width * 9 / 16;
					holder.topLayout.getLayoutParams().height = (imageH - AppUtils.scaleForDensity(this.context, 5));
				}

				if ((holderVO.getThumburl().equals("")) || (holderVO.getThumburl().equalsIgnoreCase("NA"))
						|| (holderVO.getThumburl() == null) || (holderVO.getThumburl().equalsIgnoreCase("null")))
				{
					holder.topLayout.setVisibility(View.GONE);
				} else
				{
					holder.topLayout.setVisibility(View.VISIBLE);
					holder.profileThumb.setVisibility(View.VISIBLE);

					// Unlike other rows, the gallery passes the computed height and width to the
					// loader as the target size.
					imageLoadManager.load(holder.profileThumb, new StringBuilder("lstimg_").append(holderVO.getCid()).toString(),
							holderVO.getThumburl(), imageH, left_width, 0, false, R.drawable.list_video_image_notloaded, false,
							false, "/ListImages");

					holder.profileThumb.setAdjustViewBounds(true);
					holder.profileThumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
				}
				break;
			}
			case ARTICLE:
			case EMBED:
			case N:
			{
				String title = holderVO.getTitle();
				title = AppUtils.decodeUnicodeEscapes(title);

				holder.emailText.setTypeface(ListActivity.fontLight);
				holder.designationText.setTypeface(ListActivity.fontLight);
				holder.aboutText.setTypeface(ListActivity.fontCondensedBold);
				holder.channelText.setTypeface(ListActivity.fontLight);

				holder.cityText.setText(title);
				holder.nameText.setText(new StringBuilder().append(holderVO.getComments()).toString());
				holder.countryText.setText(new StringBuilder().append(holderVO.getLikes()).toString());

				holder.aboutText.setText(title);
				holder.channelText.setText(holderVO.getArticle_source());
				// articleRead stays empty for a time of 0 or less, so both text views are cleared.
				// Text that is not a number is shown with mins read appended.
				String articleRead = "";
				if ((holderVO.getTime() == null) || (holderVO.getTime().equals(""))
						|| (holderVO.getTime().equalsIgnoreCase("null")))
				{
					holder.emailText.setVisibility(View.GONE);
					holder.rootLayout.setVisibility(View.GONE);
				} else
				{
					try
					{
						int time = Integer.parseInt(holderVO.getTime());
						if (time > 1)
						{
							articleRead = new StringBuilder().append(time).append(" mins")
									.append(" ").append("read").toString();
						} else if (time == 1)
						{
							articleRead = new StringBuilder().append(time).append(" min")
									.append(" ").append("read").toString();
						}
					} catch (NumberFormatException nfe)
					{
						articleRead = new StringBuilder().append(holderVO.getTime()).append(" mins")
								.append(" ").append("read").toString();
					}
					holder.emailText.setText(articleRead);

					holder.designationText.setText(articleRead);
				}
				int imageH = 0;
				// Same 2:1 frame as video rows; imageH stays 0 when there is no thumbnail and is
				// reused for the separator height below.
				if ((holderVO.getThumburl().equals("")) || (holderVO.getThumburl().equals("NA"))
						|| (holderVO.getThumburl().equals("null")))
				{
					holder.topLayout.setVisibility(View.GONE);
				} else
				{
					holder.topLayout.getLayoutParams().width = (grdViewItemWidth - screenWidth);

					imageH = (grdViewItemWidth - screenWidth) * 8 / 16;

					holder.topLayout.getLayoutParams().height = imageH;
					holder.playerLayout.getLayoutParams().height = imageH;
				}
				holder.mediaLayout.getLayoutParams().width = (grdViewItemWidth - listItemWidth);
				holder.tagsLayout.getLayoutParams().width = ((int) (grdViewItemWidth * 0.5D));

				// cityText shows the admin message, replacing the title set above, or is hidden
				// when there is none.
				if ((holderVO.getAdmin_message().equalsIgnoreCase("")) || (holderVO.getAdmin_message() == null)
						|| (holderVO.getAdmin_message().equalsIgnoreCase("null")))
					holder.cityText.setVisibility(View.GONE);
				else holder.cityText.setText(holderVO.getAdmin_message());
				if ((holderVO.getThumburl().equals("")) || (holderVO.getThumburl().equalsIgnoreCase("NA"))
						|| (holderVO.getThumburl() == null) || (holderVO.getThumburl().equalsIgnoreCase("null")))
				{
					holder.topLayout.setVisibility(View.GONE);
					holder.separatorView.setVisibility(View.GONE);
					// Without an image the text is dark on a light band; with an image it is white
					// over the image.
					holder.aboutText.setTextColor(Color.BLACK);
					holder.channelText.setTextColor(Color.BLACK);

					holder.bottomLayout.setBackgroundColor(Color.parseColor("#f5f5f5"));
					holder.bottomLayout.setVisibility(View.VISIBLE);
				} else
				{
					holder.topLayout.setVisibility(View.VISIBLE);

					holder.separatorView.getLayoutParams().width = (grdViewItemWidth - screenWidth);
					holder.separatorView.getLayoutParams().height = imageH;
					holder.profileThumb.setVisibility(View.VISIBLE);

					imageLoadManager.load(holder.profileThumb, new StringBuilder("lstimg_").append(holderVO.getCid()).toString(),
							holderVO.getThumburl(), 0, 0, 0, false, R.drawable.list_video_image_notloaded, false,
							false, "/ListImages");

					holder.profileThumb.setAdjustViewBounds(true);
					holder.profileThumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
					holder.aboutText.setTextColor(Color.WHITE);
					holder.channelText.setTextColor(Color.WHITE);
					holder.emailText.setVisibility(View.GONE);
				}
				// Embed rows hide the read time and rootLayout unless their subtype is video, even
				// when a time was shown above.
				if (((holderVO.getSubType() == null) || (holderVO.getSubType().length() <= 0)
						|| (!holderVO.getSubType().equalsIgnoreCase("video")))
						&& (holderVO.getType().equalsIgnoreCase("embed")))
				{
					holder.emailText.setVisibility(View.GONE);
					holder.rootLayout.setVisibility(View.GONE);
				}
				holder.avatarImage.setBackgroundColor(this.context.getResources().getColor(R.color.article_verticle_strip));
				holder.badgeImage.setBackgroundColor(this.context.getResources().getColor(R.color.article_verticle_strip));
				holder.overlayImage.setBackgroundColor(this.context.getResources().getColor(R.color.article_verticle_strip));
				break;
			}
			case NOTIFICATION:
			{
				// Notification rows take their title from noti_for_content. An item whose
				// notification object is missing throws here, and the row is left as it was.
				String title = holderVO.getNotificationVo().getmNotificationForContentVO().getmContentTitle();
				title = AppUtils.decodeUnicodeEscapes(title);

				holder.footerLayout.setVisibility(View.GONE);
				holder.cityText.setVisibility(View.GONE);
				holder.channelText.setVisibility(View.GONE);
				holder.emailText.setVisibility(View.GONE);
				holder.rootLayout.setVisibility(View.GONE);
				holder.topLayout.setVisibility(View.GONE);
				holder.tagsLayout.setVisibility(View.GONE);
				holder.separatorView.setVisibility(View.GONE);
				holder.aboutText.setText(title);
				holder.aboutText.setTypeface(ListActivity.fontCondensedBold);
				holder.aboutText.setTextColor(Color.BLACK);

				holder.bottomLayout.setBackgroundColor(Color.parseColor("#f5f5f5"));
				holder.bottomLayout.setVisibility(View.VISIBLE);

				holder.mediaLayout.getLayoutParams().width = (grdViewItemWidth - listItemWidth);
				holder.audioLayout.getLayoutParams().width = (grdViewItemWidth - screenWidth);

				holder.avatarImage.setBackgroundColor(Color.parseColor("#04b368"));
				holder.badgeImage.setBackgroundColor(Color.parseColor("#04b368"));
				holder.overlayImage.setBackgroundColor(Color.parseColor("#04b368"));
				break;
			}
			}
			// The footer strip with recommender or notified-user thumbnails appears only in
			// notification view; otherwise audioLayout is hidden.
			if (!holderVO.isNotification())
			{
				if ((AppState.getInstance().isNotificationShown)
						&& (holderVO.getRecommendedBYList().size() > 0))
				{
					holder.audioLayout.setVisibility(View.VISIBLE);
					if (holderVO.getRecommendedBYList().size() > 0)
					{
						holder.textLayout.getLayoutParams().width = personThumbSize;
						holder.textLayout.getLayoutParams().height = personThumbSize;

						// Profile images are cached under the user id followed by the profile
						// URL's file name without extension, in /ProfileImages.
						imageLoadManager.load(holder.primaryThumb, new StringBuilder(String.valueOf(
								((RecommendedByVO) holderVO.getRecommendedBYList().get(0)).getRecomm_uid())).append(
								AppUtils.getFileNameWithoutExtension(((RecommendedByVO) holderVO.getRecommendedBYList()
										.get(0)).getRecomm_user_profile_url())).toString(),
								((RecommendedByVO) holderVO.getRecommendedBYList().get(0)).getRecomm_user_profile_url(),
								0, 0, 0, false, R.drawable.noperson, false, false, "/ProfileImages");

						holder.primaryThumb.setAdjustViewBounds(true);
						holder.primaryThumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
						// embedLayout is hidden after the first image is set and shown again only
						// when a second person exists.
						holder.embedLayout.setVisibility(View.GONE);
					}
					if (holderVO.getRecommendedBYList().size() >= 2)
					{
						holder.embedLayout.getLayoutParams().width = personThumbSize;
						holder.embedLayout.getLayoutParams().height = personThumbSize;

						imageLoadManager.load(holder.secondaryThumb, new StringBuilder(String.valueOf(
								((RecommendedByVO) holderVO.getRecommendedBYList().get(1)).getRecomm_uid())).append(
								AppUtils.getFileNameWithoutExtension(((RecommendedByVO) holderVO.getRecommendedBYList()
										.get(1)).getRecomm_user_profile_url())).toString(),
								((RecommendedByVO) holderVO.getRecommendedBYList().get(1)).getRecomm_user_profile_url(),
								0, 0, 0, false, R.drawable.noperson, false, false, "/ProfileImages");

						holder.secondaryThumb.setAdjustViewBounds(true);
						holder.secondaryThumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
						holder.embedLayout.setVisibility(View.VISIBLE);
					}
					if (holderVO.getRecommendedBYList().size() > 2)
					{
						// More than two people shows the remainder. For example, 5 recommenders
						// give +3.
						int count = holderVO.getRecommendedBYList().size();
						int tempCount = count - 2;
						holder.authorText.setText("+" + tempCount);
						holder.authorText.setVisibility(View.VISIBLE);
					}
					holder.authorText.setTypeface(ListActivity.fontCondensedBold);
					holder.dateText.setTypeface(ListActivity.fontLight);
				} else
				{
					holder.audioLayout.setVisibility(View.GONE);
				}
			} else if ((AppState.getInstance().isNotificationShown)
					&& (holderVO.getNotificationVo().getNotificationForUserVOList().size() > 0))
			{
				// Eight density-scaled pixels pad the sender's thumbnail frame and set the spacer
				// height.
				int pad = AppUtils.scaleForDensity(context, 8);

				holder.audioLayout.setVisibility(View.VISIBLE);
				holder.typeImage.setVisibility(View.GONE);
				holder.notificationLayout.setVisibility(View.VISIBLE);

				holder.spacerView.getLayoutParams().height = pad;

				holder.authorText.setBackgroundColor(context.getResources().getColor(R.color.blue));
				holder.typeImage.setImageResource(R.drawable.comment_white);

				holder.articleLayout.getLayoutParams().width = (personThumbSize + pad);
				holder.articleLayout.getLayoutParams().height = (personThumbSize + pad);

				imageLoadManager.load(
						holder.tertiaryThumb,
						new StringBuilder(String.valueOf(holderVO.getNotificationVo()
								.getmNotificationFromUserVO().getmUserId())).append(
								AppUtils.getFileNameWithoutExtension(holderVO.getNotificationVo()
										.getmNotificationFromUserVO().getmUserProfileUrl())).toString(),
						holderVO.getNotificationVo().getmNotificationFromUserVO().getmUserProfileUrl(), 0, 0, 0,
						false, R.drawable.noperson, false, false, "/ProfileImages");

				holder.tertiaryThumb.setAdjustViewBounds(true);
				holder.tertiaryThumb.setScaleType(ImageView.ScaleType.CENTER_CROP);

				// The line reads name : "message", and StyleSpan with style 1 (Typeface.BOLD)
				// bolds only the sender's name. A null user name makes length throw, and the row
				// stays partly bound.
				SpannableString boldIntroduction = new SpannableString(new StringBuilder(String.valueOf(holderVO
						.getNotificationVo().getmNotificationFromUserVO().getmUserName())).append(" : \"")
						.append(holderVO.getNotificationVo().getmNotificationMessage()).append("\"").toString());

				boldIntroduction.setSpan(
						new StyleSpan(1),
						0,
						holderVO.getNotificationVo().getmNotificationFromUserVO().getmUserName().length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

				holder.dateText.setText(boldIntroduction);
				if (holderVO.getNotificationVo().getNotificationForUserVOList().size() > 0)
				{
					holder.textLayout.getLayoutParams().width = personThumbSize;
					holder.textLayout.getLayoutParams().height = personThumbSize;

					imageLoadManager.load(
							holder.primaryThumb,
							new StringBuilder(String.valueOf(
									((NotificationForUserVO) holderVO.getNotificationVo().getNotificationForUserVOList()
											.get(0)).getmUserId())).append(
									AppUtils.getFileNameWithoutExtension(((NotificationForUserVO) holderVO
											.getNotificationVo().getNotificationForUserVOList().get(0))
											.getmUserProfileUrl())).toString(),
							((NotificationForUserVO) holderVO.getNotificationVo().getNotificationForUserVOList()
									.get(0)).getmUserProfileUrl(), 0, 0, 0, false, R.drawable.noperson, false, false,
							"/ProfileImages");

					holder.primaryThumb.setAdjustViewBounds(true);
					holder.primaryThumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
					holder.embedLayout.setVisibility(View.GONE);
				}
				if (holderVO.getNotificationVo().getNotificationForUserVOList().size() >= 2)
				{
					holder.embedLayout.getLayoutParams().width = personThumbSize;
					holder.embedLayout.getLayoutParams().height = personThumbSize;

					imageLoadManager.load(
							holder.secondaryThumb,
							new StringBuilder(String.valueOf(
									((NotificationForUserVO) holderVO.getNotificationVo().getNotificationForUserVOList()
											.get(1)).getmUserId())).append(
									AppUtils.getFileNameWithoutExtension(((NotificationForUserVO) holderVO
											.getNotificationVo().getNotificationForUserVOList().get(1))
											.getmUserProfileUrl())).toString(),
							((NotificationForUserVO) holderVO.getNotificationVo().getNotificationForUserVOList()
									.get(1)).getmUserProfileUrl(), 0, 0, 0, false, R.drawable.noperson, false, false,
							"/ProfileImages");

					holder.secondaryThumb.setAdjustViewBounds(true);
					holder.secondaryThumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
					holder.embedLayout.setVisibility(View.VISIBLE);
				}
				if (holderVO.getNotificationVo().getNotificationForUserVOList().size() > 2)
				{
					int count = holderVO.getNotificationVo().getNotificationForUserVOList().size();
					int tempCount = count - 2;
					holder.authorText.setText("+" + tempCount);
					holder.authorText.setVisibility(View.VISIBLE);
				}
				holder.authorText.setTypeface(ListActivity.fontCondensedBold);
				holder.dateText.setTypeface(ListActivity.fontLight);
			} else
			{
				holder.audioLayout.setVisibility(View.GONE);
			}
		} catch (Exception e)
		{}
	}

	public final void shareToFeed(Context context, ShareToFeedVO shareToFeedVO)
	{
		new ShareToFeedTask(this, context, shareToFeedVO, (byte) 0).execute(new String[] { "" });
	}

	/**
	 * Each launcher below builds a new task on every call and passes this parser and the given
	 * Context, so two calls start two independent tasks.
	 */
	public final void refreshInBackground(Context context)
	{
		new DownloadsSyncTask(this, context, (byte) 0).execute(new Void[0]);
	}

	public final void syncInBackground(Context context)
	{
		new KnowledgeBaseTask(this, context, (byte) 0).execute(new Void[0]);
	}

	public final void syncContentInBackground(Context context)
	{
		new UserAccountTask(this, context, (byte) 0).execute(new Void[0]);
	}

	public final void loadFolderInBackground(Context context)
	{
		new MigrationInfoTask(this, context, (byte) 0).execute(new Void[0]);
	}

	public final void registerPushTokenInBackground(Context context)
	{
		new AppMetaTask(this, context, (byte) 0).execute(new Void[0]);
	}

	/**
	 * Builds the uid and channel_id body for the current device. The device id from AppState is
	 * used to look up both values in AppDatabase. A JSONException is only printed, so the object
	 * may be partly filled.
	 */
	public static JSONObject buildUserJson(Context context)
	{
		JSONObject jubj = new JSONObject();
		try
		{
			String imageDirTag = AppState.getInstance().getDeviceId(context);
			String imageDirTag2 = AppDatabase.getInstance().getUserIdByDevice(imageDirTag);
			String imageDirTag3 = AppDatabase.getInstance().getChannelId(imageDirTag, context);

			jubj.put("uid", imageDirTag2);
			jubj.put("channel_id", imageDirTag3);
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
		return jubj;
	}

	/**
	 * Maps one category object and merges state from the previous list, matched by cat_id. New
	 * content is flagged when last_add_content_date changed; otherwise the seen and new flags
	 * carry over. A changed image URL deletes the old file and requests a download, and an
	 * unchanged path whose file is missing also requests one. It raises this.needsDownload and
	 * this.hasNewContent for updateCategories.
	 */
	private CategoryVO parseCategory(JSONObject jsonObj, ArrayList<CategoryVO> old_category_array)
	{
		CategoryVO categoryVO = new CategoryVO();
		try
		{
			categoryVO.setType("category");
			categoryVO.setCategoryId(jsonObj.optString("cat_id"));
			categoryVO.setDescription(jsonObj.optString("cat_desc"));
			categoryVO.setName(jsonObj.optString("cat_name"));
			categoryVO.setDisplayIndex(jsonObj.optString("cat_disp_order"));
			categoryVO.setCat_modify_date(jsonObj.optString("cat_modify_date"));
			categoryVO.setLast_add_content_date(jsonObj.optString("last_add_content_date"));
			categoryVO.setDeleteCategory(false);
			// The image URL is chosen by AppState.densityName as a density bucket. Any value other
			// than ldpi, mdpi, hdpi or xhdpi leaves it unset.
			if (AppState.getInstance().densityName.equalsIgnoreCase("ldpi")) categoryVO.setImageUrl(jsonObj
					.optString("img_ldpi"));
			else if (AppState.getInstance().densityName.equalsIgnoreCase("mdpi")) categoryVO.setImageUrl(jsonObj
					.optString("img_mhdpi"));
			else if (AppState.getInstance().densityName.equalsIgnoreCase("hdpi")) categoryVO.setImageUrl(jsonObj
					.optString("img_hdpi"));
			else if (AppState.getInstance().densityName.equalsIgnoreCase("xhdpi")) categoryVO.setImageUrl(jsonObj
					.optString("img_xhdpi"));
			// A missing display order sorts as 1000; the earlier setDisplayIndex call is
			// overwritten either way.
			if (!jsonObj.optString("cat_disp_order").equalsIgnoreCase("")) categoryVO.setDisplayIndex(jsonObj
					.optString("cat_disp_order"));
			else categoryVO.setDisplayIndex("1000");
			categoryVO.setHide(false);
			// The local image path is the external storage directory, then /ContentApp/Images/,
			// then the URL's file name without extension and .png. Two URLs with the same file
			// name therefore share one path.
			categoryVO.setImage_path(new StringBuilder(String.valueOf(AppConstants.externalStorageDir))
					.append("/ContentApp/Images/")
					.append(AppUtils.getFileNameWithoutExtension(categoryVO.getImageUrl())).append(".png").toString());
			if (categoryVO.getType().equals("category"))
			{
				boolean categoryFound = false;
				// A copy of the old list is iterated and cleared at the end, so the caller's
				// stored list is left unchanged.
				ArrayList<CategoryVO> old_categories = new ArrayList<CategoryVO>();
				for (int y = 0; y < old_category_array.size(); y++)
				{
					old_categories.add((CategoryVO) old_category_array.get(y));
				}
				if (old_categories.size() > 0)
				{
					for (int i = 0; i < old_categories.size(); i++)
					{
						if (old_categories.get(i).getCategoryId().equals(categoryVO.getCategoryId()))
						{
							categoryFound = true;
							// If the stored entry has last_add_content_date A and the new one B,
							// the category becomes new content and unseen. With equal dates, a
							// seen category stays seen, and an unseen one keeps its stored new
							// flags.
							if (!categoryVO
									.getLast_add_content_date()
									.equals(old_categories.get(i).getLast_add_content_date()))
							{
								categoryVO.setNewCatContent(true);
								this.hasNewContent = true;
								categoryVO.setSeen(false);
							} else
							{
								if (old_categories.get(i).isSeen())
								{
									categoryVO.setNewCatContent(false);
									categoryVO.setSeen(true);
								} else
								{
									categoryVO.setNewCatContent(old_categories.get(i)
											.isNewCatContent());
									categoryVO.setNewCategory(old_categories.get(i).isNewCategory());
									categoryVO.setSeen(false);
								}
							}
							// A changed cat_modify_date only raises hasNewContent; the
							// per-category flags stay as set above.
							if (!categoryVO.getCat_modify_date().equals(
									old_categories.get(i).getCat_modify_date())) this.hasNewContent = true;
							// The image URL comparison ignores case, while the path comparison
							// below is the only check made when the URLs match.
							if (!categoryVO.getImageUrl().equalsIgnoreCase(
									old_categories.get(i).getImageUrl()))
							{
								try
								{
									File img_dir = new File(categoryVO.getImage_path());
									if (img_dir.exists()) AppUtils.deleteRecursively(img_dir);
								} catch (Exception ex) {}
								categoryVO.setDownloadImage(true);
								this.needsDownload = true;
							} else if (categoryVO.getImage_path().equalsIgnoreCase(
									old_categories.get(i).getImage_path())) try
							{
								File img_dir = new File(categoryVO.getImage_path());
								if ((!img_dir.exists()) && (!categoryVO.getImageUrl().equals(""))
										&& (!categoryVO.getImageUrl().equalsIgnoreCase("NA")))
								{
									categoryVO.setDownloadImage(true);
									this.needsDownload = true;
								}
							} catch (Exception ex) {}
							break;
						}
					}
					// A category that is absent from a non-empty old list is new and needs its
					// image, but this alone does not raise needsDownload. That then depends on the
					// count check in updateCategories.
					if (!categoryFound)
					{
						categoryVO.setNewCategory(true);
						categoryVO.setNewCatContent(false);
						categoryVO.setSeen(false);
						categoryVO.setDownloadImage(true);
					}
				} else
				{
					// With an empty old list every category is treated as already seen rather than
					// new, and its image is still requested.
					categoryVO.setNewCategory(false);
					categoryVO.setNewCatContent(false);
					categoryVO.setSeen(true);
					categoryVO.setDownloadImage(true);
				}
				// New category and new content are kept exclusive, and new category wins.
				if (categoryVO.isNewCategory()) categoryVO.setNewCatContent(false);
				old_categories.clear();

				return categoryVO;
			}
		} catch (Exception ex) {}
		// After any exception the partly filled object is returned, and its hide flag is then
		// whatever it held when the exception occurred.
		return categoryVO;
	}

	/**
	 * Maps one action button and matches it against the old list by ab_id. Seen and new tracking
	 * applies only to folderview buttons. Image handling follows parseCategory. A changed
	 * action_modify_date, a new button or an empty old list also sets downloadZip. folderview
	 * buttons then parse folder_data.icons: CATEG entries go to parseCategory and ACTION entries
	 * recurse into this method, each checked against the matched old button's own lists.
	 */
	private CategoryVO parseActionButton(JSONObject jsonObject, ArrayList<CategoryVO> category3)
	{
		CategoryVO actionbuttonVO = new CategoryVO();
		CategoryVO old_categoryVO = new CategoryVO();
		try
		{
			actionbuttonVO.setType("action_button");
			actionbuttonVO.setCategoryId(jsonObject.optString("ab_id").toString());
			actionbuttonVO.setDescription(jsonObject.optString("action").toString());

			if (AppState.getInstance().densityName.equalsIgnoreCase("ldpi")) actionbuttonVO.setImageUrl(jsonObject
					.optString("img_ldpi"));
			else if (AppState.getInstance().densityName.equalsIgnoreCase("mdpi")) actionbuttonVO.setImageUrl(jsonObject
					.optString("img_mdpi"));
			else if (AppState.getInstance().densityName.equalsIgnoreCase("hdpi")) actionbuttonVO.setImageUrl(jsonObject
					.optString("img_hdpi"));
			else if (AppState.getInstance().densityName.equalsIgnoreCase("xhdpi")) actionbuttonVO.setImageUrl(jsonObject
					.optString("img_xhdpi"));
			actionbuttonVO.setName(jsonObject.optString("title").toString());

			actionbuttonVO.setDesignation(jsonObject.optString("action_url").toString());
			if (!jsonObject.optString("action_display_index").equalsIgnoreCase("")) actionbuttonVO
					.setDisplayIndex(jsonObject.optString("action_display_index"));
			else actionbuttonVO.setDisplayIndex("1000");
			actionbuttonVO.setCat_modify_date(jsonObject.optString("action_modify_date").toString());
			actionbuttonVO.setHide(false);
			actionbuttonVO.setImage_path(new StringBuilder(String.valueOf(AppConstants.externalStorageDir))
					.append("/ContentApp/Images/")
					.append(AppUtils.getFileNameWithoutExtension(actionbuttonVO.getImageUrl())).append(".png")
					.toString());

			if (actionbuttonVO.getType().equals("action_button"))
			{
				boolean categoryFound = false;
				ArrayList<CategoryVO> old_categories = new ArrayList<CategoryVO>();
				for (int y = 0; y < category3.size(); y++)
				{
					old_categories.add((CategoryVO) category3.get(y));
				}
				if (old_categories.size() > 0)
				{
					for (int i = 0; i < old_categories.size(); i++)
					{
						if (old_categories.get(i).getCategoryId().equals(actionbuttonVO.getCategoryId()))
						{
							categoryFound = true;

							if (actionbuttonVO.getDescription().equalsIgnoreCase("folderview"))
							{
								if (!actionbuttonVO.getLast_add_content_date().equals(
										old_categories.get(i).getLast_add_content_date()))
								{
									actionbuttonVO.setNewCatContent(true);
									this.hasNewContent = true;
									actionbuttonVO.setSeen(false);
								} else
								{
									if (old_categories.get(i).isSeen())
									{
										actionbuttonVO.setNewCatContent(false);
										actionbuttonVO.setSeen(true);
									} else
									{
										actionbuttonVO.setNewCatContent(old_categories.get(i)
												.isNewCatContent());
										actionbuttonVO.setNewCategory(old_categories.get(i)
												.isNewCategory());
										actionbuttonVO.setSeen(false);
									}
								}
							}
							// The matched old button is kept so the folder contents below can be
							// compared with that button's stored children. With no match it stays
							// an empty CategoryVO.
							old_categoryVO = old_categories.get(i);
							if (!actionbuttonVO.getImageUrl().equalsIgnoreCase(
									old_categories.get(i).getImageUrl()))
							{
								try
								{
									File img_dir = new File(actionbuttonVO.getImage_path());
									if (img_dir.exists()) AppUtils.deleteRecursively(img_dir);
								} catch (Exception ex) {}
								actionbuttonVO.setDownloadImage(true);
								this.needsDownload = true;
							} else if (actionbuttonVO.getImage_path().equalsIgnoreCase(
									old_categories.get(i).getImage_path())) try
							{
								File img_dir = new File(actionbuttonVO.getImage_path());
								if ((!img_dir.exists()) && (!actionbuttonVO.getImageUrl().equals(""))
										&& (!actionbuttonVO.getImageUrl().equalsIgnoreCase("NA")))
								{
									actionbuttonVO.setDownloadImage(true);
									this.needsDownload = true;
								}
							} catch (Exception ex) {}
							if (!actionbuttonVO.getCat_modify_date().equals(
									old_categories.get(i).getCat_modify_date()))
							{
								actionbuttonVO.setDownloadZip(true);
								this.hasNewContent = true;
							}
							break;
						}
					}
					if (!categoryFound)
					{
						actionbuttonVO.setNewCategory(true);
						actionbuttonVO.setNewCatContent(false);
						actionbuttonVO.setSeen(false);
						actionbuttonVO.setDownloadImage(true);
						actionbuttonVO.setDownloadZip(true);
					}
				} else
				{
					// Unlike categories, an empty old list leaves buttons unseen; images and zips
					// are still requested.
					actionbuttonVO.setNewCategory(false);
					actionbuttonVO.setNewCatContent(false);
					actionbuttonVO.setSeen(false);
					actionbuttonVO.setDownloadImage(true);
					actionbuttonVO.setDownloadZip(true);
				}
				if (actionbuttonVO.isNewCategory()) actionbuttonVO.setNewCatContent(false);
				old_categories.clear();
			}
			// Folder contents are parsed even when the button was not found in the old list. Its
			// children are then compared with the empty lists of a fresh CategoryVO, so each child
			// takes the empty-old-list path.
			if (actionbuttonVO.getDescription().equalsIgnoreCase("folderview"))
			{
				if (jsonObject.has("folder_data"))
				{
					JSONObject folder_data = jsonObject.optJSONObject("folder_data");
					if (folder_data.has("icons"))
					{
						JSONArray folderArray = folder_data.optJSONArray("icons");
						for (int i = 0; i < folderArray.length(); i++)
						{
							JSONObject jsonObj = folderArray.getJSONObject(i);
							String type = jsonObj.optString("type");
							JSONObject data_json = jsonObj.optJSONObject("data");
							// Icon types other than CATEG and ACTION are ignored, and hidden
							// children are not added.
							if (type.equalsIgnoreCase("CATEG"))
							{
								CategoryVO categoryVO = parseCategory(data_json, old_categoryVO.getCategoryarray());
								if (!categoryVO.isHide()) actionbuttonVO.getCategoryarray().add(categoryVO);
							} else if (type.equalsIgnoreCase("ACTION"))
							{
								CategoryVO act_categoryVO = parseActionButton(data_json, old_categoryVO.getActionarray());
								if (!act_categoryVO.isHide()) actionbuttonVO.getActionarray().add(act_categoryVO);
							}
						}
					}
				}
				// a folder shows as new when any item inside it is new
				for (int i = 0; i < actionbuttonVO.getCategoryarray().size(); i++)
				{
					if ((actionbuttonVO.getCategoryarray().get(i).isNewCatContent())
							|| (actionbuttonVO.getCategoryarray().get(i).isNewCategory()))
					{
						actionbuttonVO.setNewCatContent(true);
						actionbuttonVO.setSeen(false);
					}
				}
				for (int i = 0; i < actionbuttonVO.getActionarray().size(); i++)
				{
					if ((actionbuttonVO.getActionarray().get(i).isNewCatContent())
							|| (actionbuttonVO.getActionarray().get(i).isNewCategory()))
					{
						actionbuttonVO.setNewCatContent(true);
						actionbuttonVO.setSeen(false);
					}
				}
			}
		} catch (Exception ex) {}
		return actionbuttonVO;
	}

	public final void loadCategoriesInBackground(Context mContext, String senderId)
	{
		new GcmRegistrationTask(this, mContext, senderId).execute(new String[] { senderId });
	}

}

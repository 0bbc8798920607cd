/*
 * Fetches the knowledge base from the web API on a background thread, stores its categories, and
 * then reacts on the main thread. doInBackground returns either the raw response or a status word,
 * "offline" or "timedout". onPostExecute turns those words into delayed local broadcasts through
 * the two runnables, which read this task's context. A JSON response resets the current list name
 * and reloads pending access into the shared app state.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import org.json.JSONObject;

public final class KnowledgeBaseTask extends AsyncTask
{
   final ContentParser connector;
   Context context;
   ContentParser fallbackConnector;

   /**
    * The second parser is built here from the context alone and is used only to store the fetched
    * categories. The parser passed in makes the request.
    */
   private KnowledgeBaseTask(ContentParser connector, Context context)
   {
      super();
      this.connector = connector;
      this.context = context;
      fallbackConnector = new ContentParser(context);
   }

   /**
    * The byte argument is ignored and exists only to reach the private constructor.
    */
   KnowledgeBaseTask(ContentParser connector, Context context, byte unused)
   {
      this(connector, context);
   }

   final public void onPreExecute()
   {
   }

   final protected Object doInBackground(Object[] params)
   {
      return fetchKnowledgeBase();
   }

   private String fetchKnowledgeBase()
   {
      String response = null;

      // When network use is not allowed, no request is made and the status word "offline" is
      // returned.
      if (AppUtils.isNetworkAllowed(context))
      {
         try
         {
            // Step 1: Get the JSON Object to hit the webAPI
            JSONObject knowledgeBaseJsonObject = AppUtils.buildUserJson(context);

            // Step 2: Call the web API and store the response
            response =
               connector.postToApi(knowledgeBaseJsonObject.toString(), "GetKnowledgeBase.aspx",
                  9065);
            // Only the two status words return early. A null response goes on to the parse below,
            // and the empty catch swallows any failure there, so the method then returns whatever
            // response held.
            if (response == null || response.equals("offline") || response.equals("timedout"))
            {
               if (response != null && response.equals("offline"))
               {
                  return "offline";
               }
               if (response != null && response.equals("timedout"))
               {
                  return "timedout";
               }
            }
            JSONObject jsonObj = new JSONObject(response);

            // Runs only when the response parsed as JSON, so status words never reach the category
            // update.
            fallbackConnector.updateCategories(jsonObj, context);
         }
         catch (Exception e)
         {}
      }
      else
      {
         response = "offline";
      }

      return response;
   }

   /**
    * Both status cases wait 2,000 ms before broadcasting. The Handler binds to the calling
    * thread's looper, which is the main thread in onPostExecute.
    */
   final public void onPostExecute(Object result)
   {
      try
      {
         String response = (String) result;
         if (response != null && response.equals("offline"))
         {
            Handler handler = new Handler();
            handler.postDelayed(new OfflineActionRunnable(this), 2000);
         }
         else if (response != null && response.equals("timedout"))
         {
            Handler handler = new Handler();
            handler.postDelayed(new TimeoutActionRunnable(this), 2000);
         }
         else if (response != null)
         {
            // throws if the response is not valid JSON
            new JSONObject(response);
            // Reached only when the response is valid JSON. It clears currentListName and reloads
            // pending access from the database.
            AppState.getInstance().currentListName = "";
            AppState.getInstance().pendingAccessVO = AppDatabase.getInstance().getPendingAccess();
         }
      }
      catch (Exception e)
      {}
   }
}

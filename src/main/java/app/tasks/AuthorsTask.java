/*
 * Posts the given request body, turns each data entry of the reply's top-level array into an
 * Author, and hands the list to an AuthorsListener on the main thread. The listener also receives
 * "1" or "0" and the server's status and message. listener.onStart runs on the main thread before
 * the request starts.
 */
package app.tasks;

import android.os.AsyncTask;

import com.calleza.util.HttpHelper;

import app.quotes.listeners.AuthorsListener;
import app.quotes.models.Author;

import okhttp3.RequestBody;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AuthorsTask extends AsyncTask<String, String, String> {

    private RequestBody request;
    private AuthorsListener listener;
    private ArrayList<Author> results;

    /**
     * Stay 0 and empty unless an entry with a success field arrives; the last such entry wins.
     */
    private String status = "0";
    private String message = "";

    public AuthorsTask(AuthorsListener listener, RequestBody request) {
        this.listener = listener;
        this.request = request;
        results = new ArrayList<>();
    }

    @Override
    protected String doInBackground(String... strings) {
        try {
            String result = HttpHelper.executeRequest("http://quotes-api.example/php_web_services/api.php/api.php", request);
            final JSONObject main = new JSONObject(result);
            // getJSONArray throws when the key is missing, so such a reply yields 0. Entries with
            // a success field set status and message, and all others are read as authors.
            JSONArray array = main.getJSONArray("QUOTES_RPO_APP");
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                if (!object.has("success")) {
                    String id = object.getString("aid");
                    String name = object.getString("author_name");
                    String imgThumb = object.getString("author_image_thumb");
                    Author model = new Author(id, name, imgThumb);
                    results.add(model);
                } else {
                    status = object.getString("success");
                    message = object.getString("msg");
                }
            }
            return "1";
        } catch (Exception s) {
            // results may already hold authors parsed before the failure, and they are still
            // passed on, so callers should use them only when the result is 1.
            s.printStackTrace();
            return "0";
        }
    }

    @Override
    protected void onPostExecute(String s) {
        listener.onResult(s, status, message, results);
        super.onPostExecute(s);
    }

    @Override
    protected void onPreExecute() {
        listener.onStart();
        super.onPreExecute();
    }
}

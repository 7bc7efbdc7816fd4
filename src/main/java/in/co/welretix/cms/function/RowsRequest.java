/*
 * List screens call the static send with an action path, which is appended to the ip_address
 * resource, and with the row keys they need. The request goes on the shared application queue, and
 * Volley runs the listener on the main thread.
 */
package in.co.welretix.cms.function;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import in.co.welretix.cms.R;
import in.co.welretix.cms.utils.AppController;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts one list request to the backend and hands on its rows, each holding the given keys of the
 * server's row. A status "0" answer hands on no rows; a row that lacks a key drops the whole list.
 * A failed request is told to the user and hands on no rows.
 */
public class RowsRequest {
    private static final String TAG = RowsRequest.class.getSimpleName();

    /**
     * onRows receives an empty list on failure or on any status other than "1", never null. It is
     * not called at all when the answer cannot be parsed.
     */
    public interface Listener {
        void onRows(ArrayList<HashMap<String, String>> rows);
    }

    public static void send(final Context context, String action, final String[] keys, final Listener listener) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("", "");
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, context.getString(R.string.ip_address) + action, new JSONObject(map),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d(TAG, response.toString());
                        try {
                            ArrayList<HashMap<String, String>> itemlist = new ArrayList<HashMap<String, String>>();
                            // Any status other than "1" leaves the list empty. getString also
                            // accepts a numeric 1.
                            if (response.getString("status").equals("1")) {
                                JSONArray jsonArray = response.getJSONArray("result");
                                // With two result objects and two keys, this builds two maps of
                                // two entries each; any other fields of a row are dropped.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    HashMap<String, String> hashMap = new HashMap<>();
                                    for (String key : keys) {
                                        // getString throws on a missing key, which jumps to the
                                        // catch below and skips the listener for the whole
                                        // response.
                                        hashMap.put(key, jsonObject.getString(key));
                                    }
                                    itemlist.add(hashMap);
                                }
                            }
                            listener.onRows(itemlist);
                        } catch (JSONException e) {
                            // On a parse error the listener is never called, so a caller waiting
                            // in onRows gets no answer.
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The toast uses the caller's context, so it should still be alive when the
                // request fails.
                Toast.makeText(context, "Try Again", Toast.LENGTH_LONG).show();
                listener.onRows(new ArrayList<HashMap<String, String>>());
            }
        });
        AppController.getInstance().addToRequestQueue(jsonObjReq);
    }
}

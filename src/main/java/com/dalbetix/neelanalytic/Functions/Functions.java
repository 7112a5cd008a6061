/*
 * Static, stateless helpers that the screens call directly. They judge a JSON answer by its status
 * and report failures as Toasty error toasts. They also wire a toolbar or a RecyclerView and hide
 * the soft keyboard. Signing out clears the stored login and restarts the app at the login screen.
 */
package com.dalbetix.neelanalytic.Functions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidnetworking.error.ANError;
import com.dalbetix.neelanalytic.Activity.LoginActivity;

import es.dmoral.toasty.Toasty;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Helpers that the screens share.
 */
public class Functions {

    /** True for status "1"; otherwise the answer's message is shown as an error. */
    public static boolean resultCheck(Context context, JSONObject response) {
        // optString yields "" when status is missing, so an answer without one fails; a numeric
        // status of 1 is read as "1" and passes.
        if ("1".equals(response.optString("status"))) {
            return true;
        }
        // An answer without a message field shows the generic text instead.
        Toasty.error(context, response.optString("message", "Something went wrong"), Toast.LENGTH_SHORT, true).show();
        return false;
    }

    public static void jsonException(Context context, JSONException e) {
        // Concatenating with "" turns a null message into the text "null" rather than handing null
        // to the toast.
        Toasty.error(context, "" + e.getMessage(), Toast.LENGTH_SHORT, true).show();
    }

    public static void networkingError(Context context, ANError anError) {
        // TextUtils.equals accepts a null detail. Only the connection case gets a friendlier text;
        // any other detail is shown as it is.
        if (TextUtils.equals(anError.getErrorDetail(), "connectionError"))
            Toasty.error(context, "No Internet Connection", Toast.LENGTH_SHORT, true).show();
        else
            Toasty.error(context, anError.getErrorDetail(), Toast.LENGTH_SHORT, true).show();
    }

    public static void setToolBar(final AppCompatActivity activity, Toolbar toolbar, String title, boolean back) {
        // This must come first, because getSupportActionBar returns the bar only after a toolbar
        // has been installed.
        activity.setSupportActionBar(toolbar);
        activity.getSupportActionBar().setTitle(title);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(back);
        if (back) {
            // The navigation icon finishes the activity, which returns to whatever started it
            // rather than to a declared parent.
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.finish();
                }
            });
        }
    }

    public static void setDatatoRecyclerView(RecyclerView recyclerView, RecyclerView.Adapter adapter, Context context) {
        // Defaults to the single-column list.
        setDatatoRecyclerViewa(recyclerView, adapter, context, true);
    }

    /** vertical true: a list; false: a two-column grid. */
    public static void setDatatoRecyclerViewa(RecyclerView recyclerView, RecyclerView.Adapter adapter, Context context, boolean vertical) {
        recyclerView.setLayoutManager(vertical ? new LinearLayoutManager(context) : new GridLayoutManager(context, 2));
        recyclerView.setAdapter(adapter);
    }

    public static void hideKeyboardFrom(Context context, View view) {
        // The window token of any view in the window is enough to hide the keyboard.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /** Signs out: the login status is cleared and the login screen replaces this one. */
    public static void exitApp(Activity activity, SharedPreferencesDatabase sharedPreferencesDatabase) {
        // Storing "" reads the same as removing the key, since getData returns "" for a missing
        // key. The other login values stay stored.
        sharedPreferencesDatabase.addData(Config.LOGIN_SUCCESS, "");
        Intent intent = new Intent(activity, LoginActivity.class);
        // Clearing the task leaves only the login screen on the back stack, so Back cannot return
        // to a signed-in screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }
}

/*
 * Shows a neighbor search list under rows of saved tags, and runs a search at once when the
 * launching intent carries a tag or keyword. onCreate wires the shared click listener to the
 * buttons, the search input and every tag, binds the adapter, initialises NeighborCache and starts
 * loader 0. searchNeighbor keeps one SearchTask at a time and cancels any earlier one. The soft
 * keyboard is requested through a timer right after creation.
 */
package com.zaltatra.milai.ui.neighbor;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltatra.core.utils.CustomProgressDialog;
import com.zaltatra.core.utils.ScreenUtils;
import com.zaltatra.milai.R;
import com.zaltatra.milai.app.AppPrefs;
import com.zaltatra.milai.data.NeighborCache;
import com.umeng.analytics.MobclickAgent;

import java.util.Timer;

import org.json.JSONObject;

/**
 * 邻友列表
 */
public class ActSearchNeighbor extends FragmentActivity implements View.OnFocusChangeListener {

    /**
     * Built with takeawayMode taken from the launching intent.
     */
    AdapterSearchedNeibor adapter;

    private ListView neighborList;

    CustomProgressDialog progressDialog = null;

    private AsyncTask<Void, Void, JSONObject> searchTask = null;

    private LinearLayout tagsContainer = null;

    /**
     * Set to INVISIBLE when the screen opens with a tag or keyword search, which hides it but
     * keeps its space.
     */
    LinearLayout fullTagsContainer = null;

    EditText searchInput = null;

    int takeawayMode = 1;

    private View.OnClickListener clickListener = new SearchClickListener(this);

    private LoaderManager.LoaderCallbacks<Cursor> loaderCallbacks = new SearchLoaderCallbacks(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_neighbor_list);
        takeawayMode = getIntent().getIntExtra("takeaway", 1);
        findViewById(R.id.btn_back).setOnClickListener(clickListener);
        findViewById(R.id.btn_search).setOnClickListener(clickListener);
        tagsContainer = (LinearLayout) findViewById(R.id.ll_tags_contain);
        fullTagsContainer = (LinearLayout) findViewById(R.id.ll_tags_contain_full);

        searchInput = (EditText) findViewById(R.id.et_search_key);
        searchInput.setOnFocusChangeListener(this);
        searchInput.setOnClickListener(clickListener);
        neighborList = (ListView) findViewById(R.id.llv_neighbor_list);
        adapter = new AdapterSearchedNeibor(this, takeawayMode);
        neighborList.setAdapter(adapter);
        NeighborCache.getInstance().init();
        // initLoader reuses an existing loader with id 0 instead of creating a second one.
        getSupportLoaderManager().initLoader(0, null, loaderCallbacks);
        Intent i = getIntent();
        // 设置标签
        addTagViews();

        // A tag extra takes priority over a keyword extra; with neither, no search runs and the
        // full tag area stays visible.
        if (i.hasExtra("tag")) {
            searchNeighbor(true, i.getStringExtra("tag"), null);
            fullTagsContainer.setVisibility(View.INVISIBLE);
        } else if (i.hasExtra("keyword")) {
            // 搜索框搜索
            searchNeighbor(true, null, i.getStringExtra("keyword"));
            fullTagsContainer.setVisibility(View.INVISIBLE);
        }
        showSoftKeyboard(this, searchInput);

        neighborList.setOnItemClickListener(new SearchItemClickListener(this));
    }

    /**
     * The task runs on a Timer thread 1 ms later rather than on the calling thread.
     */
    public static void showSoftKeyboard(final Context context, final EditText searchInput) {
        new Timer().schedule(new ShowKeyboardTask(context, searchInput), 1);
    }

    private void addTagViews() {
        String[] tags = AppPrefs.getSearchTags();
        if (tags != null) {
            LayoutInflater inflater = getLayoutInflater();
            int padding1 = (int) getResources().getDimension(R.dimen.margin_50);
            int padding2 = (int) getResources().getDimension(R.dimen.margin_15);
            int oneWordLength = (int) getResources().getDimension(R.dimen.tv_36);
            int screenWidth = ScreenUtils.getInstance().getScreenWidth();
            int width = (int) getResources().getDimension(R.dimen.margin_10) * 2;
            // Tags fill rows left to right; the running width starts at twice margin_10 and grows
            // by each tag's width plus padding2.
            LinearLayout linearLayout = (LinearLayout) inflater.inflate(R.layout.oneline_tags, null);
            for (String tag : tags) {
                TextView tagView;
                LinearLayout tagLayout = (LinearLayout) inflater.inflate(R.layout.tag_view, null);
                tagView = (TextView) tagLayout.findViewById(R.id.tv_tag);
                tagView.setOnClickListener(clickListener);
                int itemWidth = padding1 + padding2 + tag.length() * oneWordLength;
                // Suppose padding1 is 50, padding2 15, oneWordLength 36 and the screen 480: a
                // two-character tag is 137 wide and the row widths go 172, 324, 476. A fourth tag
                // gives 137+15+476=628, which is over 480, so it starts a new row. A tag too wide
                // even for an empty row still goes on a new row, after the current row has been
                // pushed.
                if (itemWidth + padding2 + width > screenWidth) {
                    tagsContainer.addView(linearLayout);
                    linearLayout = (LinearLayout) inflater.inflate(R.layout.oneline_tags, null);
                    width = (int) getResources().getDimension(R.dimen.margin_10) * 2;
                }
                width = width + itemWidth + padding2;
                tagView.setWidth(itemWidth);
                linearLayout.addView(tagLayout);
                tagView.setText(tag);
            }
            // The last row is added after the loop, so an empty tag array still adds one empty
            // row.
            tagsContainer.addView(linearLayout);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);

    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

    }

    /**
     * 搜索邻友;
     *
     * @param showProgress 是否显示进度条
     */
    final void searchNeighbor(boolean showProgress, String tag, String keyword) {
        // Each call with showProgress creates and shows a new dialog.
        if (showProgress) {
            progressDialog = new CustomProgressDialog(ActSearchNeighbor.this,
                    getString(R.string.loading));
            progressDialog.show();
        }
        // A cancelled AsyncTask gets onCancelled instead of onPostExecute, so an older search
        // still running cannot deliver results over the newer one.
        if (searchTask != null) {
            searchTask.cancel(true);
            searchTask = null;
        }
        searchTask = new SearchTask(this, this, keyword, tag);
        searchTask.execute();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finishAndAni();
    }

    /**
     * Finishes and replaces the default exit transition with a slide to the right.
     */
    protected void finishAndAni() {
        this.finish();
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }

}

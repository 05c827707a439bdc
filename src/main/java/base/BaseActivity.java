package base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import crown.heart.photo.editor.R;

import q3.AppPaths;

/**
 * Base of every screen. A screen that returns a layout from getLayoutId gets it set as its
 * content, then the hooks run in order: setupContent, onReady, initData. A screen that returns 0
 * sets its own content in onCreate and the hooks do not run.
 */
public class BaseActivity extends AppCompatActivity {
    public Activity activity;
    public Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        context = this;
        AppPaths.init(this);
        if (getLayoutId() == 0) {
            return;
        }
        setContentView(getLayoutId());
        if (getActionBarMode() == ToolbarConfig.ActionBarMode.NAVI) {
            setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        setupContent();
        onReady();
        initData();
    }

    public void setToolbarTitle(String title) {
        getSupportActionBar().setTitle(title);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** Finds and binds the views of the layout. */
    public void setupContent() {}

    /** Runs after setupContent, for titles and listeners. */
    public void onReady() {}

    /** Runs last, for data that the views show. */
    public void initData() {}

    public ToolbarConfig.ActionBarMode getActionBarMode() {
        return ToolbarConfig.ActionBarMode.NONE;
    }

    public int getLayoutId() {
        return 0;
    }
}

/*
 * Gives the screens shared action-bar handling. onPostCreate calls updateSubtitle after the
 * subclass's onCreate has set up its views. The up button finishes the activity rather than
 * opening a parent screen.
 */
package unnamed;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the app's screens: the action bar's title, up button and subtitle.
 */
public class BaseActivity extends AppCompatActivity {
    public ActionBar getActionBarCompat() {
        return getSupportActionBar();
    }

    /**
     * A null titleRes leaves the current title unchanged; only the up button is set.
     */
    public void setToolbarTitle(Integer titleRes, boolean showUp) {
        if (titleRes != null) {
            setTitle(titleRes);
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(showUp);
    }

    public void setTitleRes(int titleRes) {
        setTitle(titleRes);
    }

    /**
     * The box user this screen is for, from the "userID" extra; 0 when absent.
     */
    public int resolveUserId() {
        return getIntent().getIntExtra("userID", 0);
    }

    /**
     * Called once the screen is created; screens that show a subtitle set it here.
     */
    public void updateSubtitle() {
    }

    @Override
    protected void onPostCreate(Bundle bundle) {
        super.onPostCreate(bundle);
        updateSubtitle();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Finishing returns to whichever screen started this one; true tells AppCompat that the up
        // press was handled.
        finish();
        return true;
    }
}

/*
 * Shared action bar helpers for activities. Each helper prefers the framework ActionBar from
 * getActionBar and falls back to the AppCompat one from getSupportActionBar, and does nothing when
 * neither exists. Title colouring wraps the current title text in a foreground colour span, so a
 * later title change replaces the coloured text.
 */
package ui.activity;

import android.app.ActionBar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import androidx.appcompat.app.AppCompatActivity;

import th.lanvabex.saleshooq.R;

/**
 * Base Activity class for all other classes extended from {@link AppCompatActivity}.
 * This class configures toolbar.
 */

public abstract class BaseActivity extends AppCompatActivity
{

    protected void setHomeAsUp(boolean enabled)
    {
        final ActionBar frameworkActionBar = getActionBar();
        if (frameworkActionBar != null)
        {
            frameworkActionBar.setDisplayHomeAsUpEnabled(enabled);
        } else
        {
            final androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
            if (actionBar != null)
            {
                actionBar.setDisplayHomeAsUpEnabled(enabled);
            }
        }
    }

    /**
     * Besides colouring the title with lsPrimaryTextColor, this always enables the home-as-up
     * arrow on whichever action bar is present.
     */
    protected void setTitleColor()
    {
        final ActionBar frameworkActionBar = getActionBar();
        if (frameworkActionBar != null)
        {
            frameworkActionBar.setDisplayHomeAsUpEnabled(true);
            setActionbarTextColor(frameworkActionBar, getResources().getColor(R.color.lsPrimaryTextColor));
        } else
        {
            final androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
            if (actionBar != null)
            {
                setSupportActionBarTextColor(actionBar, getResources().getColor(R.color.lsPrimaryTextColor));
                actionBar.setDisplayHomeAsUpEnabled(true);
            }
        }
    }

    private void setSupportActionBarTextColor(androidx.appcompat.app.ActionBar supportActionBar, int textColor)
    {
        CharSequence title = supportActionBar.getTitle();
        if (title != null)
        {
            // Converting to a plain String drops any styling the title already had. The span then
            // covers the whole text, for example from 0 to 8 for an eight-character title, and a
            // null title is left unchanged.
            String titleString = title.toString();
            Spannable spanText = new SpannableString(titleString);
            spanText.setSpan(new ForegroundColorSpan(textColor), 0, spanText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            supportActionBar.setTitle(spanText);
        }
    }

    /**
     * Does the same as the support-bar version, but for the framework ActionBar type.
     */
    private void setActionbarTextColor(ActionBar frameworkActionBar, int textColor)
    {
        CharSequence title = frameworkActionBar.getTitle();
        if (title != null)
        {
            String titleString = title.toString();
            Spannable spanText = new SpannableString(titleString);
            spanText.setSpan(new ForegroundColorSpan(textColor), 0, spanText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            frameworkActionBar.setTitle(spanText);
        }
    }
}

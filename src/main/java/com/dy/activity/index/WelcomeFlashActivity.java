package com.dy.activity.index;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dy.callback.IntCallback;
import com.ixvavo.ituobei.R;

/**
 * Guide pager. There is one dot per page, and the current page's dot is the only disabled one.
 */
public class WelcomeFlashActivity extends Activity {

    WelcomeSwitchLayout switchLayout;
    LinearLayout dotsContainer;
    int pageCount;
    ImageView[] dots;
    int currentPage;

    @Override
    @SuppressLint("InlinedApi")
    public void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);// 透明状态栏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.welcome_flash);
        initViews();
    }

    private void initViews() {
        switchLayout = (WelcomeSwitchLayout) findViewById(R.id.switchLayoutID);
        dotsContainer = (LinearLayout) findViewById(R.id.linerLayoutID);
        // dotsContainer needs at least as many children as switchLayout has pages.
        pageCount = switchLayout.getChildCount();
        dots = new ImageView[pageCount];
        for (int i=0;i<pageCount;i++){
            dots[i] = (ImageView)dotsContainer.getChildAt(i);
            dots[i].setEnabled(true);
            dots[i].setOnClickListener(new DotClickListener());
            dots[i].setTag(i);
        }
        currentPage =0;
        dots[currentPage].setEnabled(false);
        switchLayout.setPageChangeListener(new PageSwitchListener());
    }

    private class PageSwitchListener implements IntCallback {
        @Override
        public void accept(int currentPage){
            // An index past the last page closes the guide. selectPage then ignores it because of
            // its range check.
            if (currentPage >= 0 && WelcomeFlashActivity.this.currentPage != currentPage) {
                if (currentPage > pageCount - 1){
                    finish();
                }
                selectPage(currentPage);
            }
        }
    }

    private class DotClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v){
            // The tag was set to the dot's index in initViews.
            int position = (Integer)v.getTag();
            selectPage(position);
            switchLayout.showPage(position);
        }
    }

    private void selectPage(int currentPage){
        // Out-of-range or unchanged indexes are ignored, keeping exactly one dot disabled.
        if (currentPage>=0 && currentPage<=pageCount-1 && this.currentPage!=currentPage) {
            dots[this.currentPage].setEnabled(true);
            dots[currentPage].setEnabled(false);
            this.currentPage = currentPage;
        }
    }
}

/*
 * Draws a horizontal bar of toggle buttons, one per panel view, and shows the matching panel in a
 * PopupWindow dropped below the bar. initPanels wraps each panel in a gray RelativeLayout and
 * keeps three parallel lists, panelLayouts, toggleButtons and downArrows, with each button tagged
 * by its index. A button click clears all highlights, dismisses every cached popup, marks the
 * clicked button and calls showPanel. showPanel builds the popup for that index once, caches it by
 * the index as a string, then shows or hides it according to the button's checked state. Panels
 * that implement TabCallback receive onShow and onHide.
 */
package com.dy.activity.toptab;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.framework.utils.AppUtils;
import com.framework.utils.DataArray;
import com.ixvavo.ituobei.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class toptabExpandView extends LinearLayout implements PopupWindow.OnDismissListener {
    Context context;
    private int screenWidth;
    private int screenHeight;
    private Context hostContext;
    /**
     * The button whose panel is current; it is set on each click and unchecked when another button
     * or dismissIfShowing takes over.
     */
    private ToggleButton checkedButton;
    private ArrayList<RelativeLayout> panelLayouts = new ArrayList<RelativeLayout>();
    private ArrayList<ToggleButton> toggleButtons = new ArrayList<ToggleButton>();
    public PopupWindow currentPopup;
    /**
     * Maps the panel index as a string, such as "1", to its popup. This class never removes
     * entries, so each panel's popup is built once and reused.
     */
    public HashMap popupCache = new HashMap();
    private ExpandListener listener;
    private ArrayList<View> downArrows = new ArrayList<View>();
    private final int defaultIndex = 0;

    /**
     * Index of the last clicked button; showPanelAt, hideChild and onDismiss all work on this
     * panel.
     */
    private int selectedIndex;

    DataArray dataCache = new DataArray();

    public toptabExpandView(Context context) {
        super(context);
        this.context = context;
        initWindow(context);
    }

    public toptabExpandView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initWindow(context);
    }

    /**
     * An index past the last button is ignored.
     */
    public void setItemText(String text, int index) {
        if (index < toggleButtons.size()) {
            toggleButtons.get(index).setText(text);
        }
    }

    public void setTitle(String textOfTitle) {

    }

    /**
     * Returns "" for an index past the last button or for a button with no text.
     */
    public String getItemText(int index) {
        if (index < toggleButtons.size() && toggleButtons.get(index).getText() != null) {
            return toggleButtons.get(index).getText().toString();
        } else {
            return "";
        }
    }

    /**
     * Does nothing unless hostContext is set, which initWindow does in both constructors. Each
     * call appends more buttons and panels to the lists.
     */
    public void initPanels(ArrayList<View> panels, DataArray ds) {
        if (hostContext != null) {
            LayoutInflater inflater = (LayoutInflater) hostContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            for (int i = 0; i < panels.size(); i++) {
                RelativeLayout layout = new RelativeLayout(hostContext);

                int panelHeight = (int) (screenHeight * 0.9);

                switch (i) {
                    case 0:
                        panelHeight = (int) (screenHeight * 0.9);
                        break;
                    case 1:
                        panelHeight = AppUtils.dipToPx(context, 500.0F);
                        break;
                    case 2:
                        panelHeight = AppUtils.dipToPx(context, 500.0F);
                        break;
                    default:
                        break;
                }

                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                // Panel i sits at index i of panelLayouts, the same index as its button tag, which
                // showPanel relies on.
                layout.addView(panels.get(i), lp);

                panelLayouts.add(layout);

                layout.setTag(0);

                // 添加可切换按钮，实际中通过传入View来实现相应的布局
                final View toggleButtonLayout = inflater.inflate(R.layout.toggle_button, this, false);
                final ToggleButton toggleButton = (ToggleButton) toggleButtonLayout.findViewById(R.id.toggleButton);
                final View downArrow = toggleButtonLayout.findViewById(R.id.toggleButton_down);

                addView(toggleButtonLayout);

                // 添加竖线，最后一个不添加右边框分隔符
                TextView vLine = new TextView(hostContext);
                // With three panels the bar reads: button, line, button, line, button.
                if (i < panels.size() - 1) {
                    addView(vLine, new LayoutParams(2, LayoutParams.MATCH_PARENT));
                }

                toggleButtons.add(toggleButton);
                downArrows.add(downArrow);
                toggleButton.setTag(i);
                // 添加窗体被点击时收起
                layout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissIfShowing();
                    }
                });
                layout.setBackgroundColor(hostContext.getResources().getColor(R.color.mallgray));
                // 布局菜单的切换效果
                toggleButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The order matters: colors and popups are cleared first, then only this
                        // button is highlighted, so just one tab looks active.
                        resetButtonColors();
                        dismissAllPopups();
                        toggleButton.setTextColor(getResources().getColor(R.color.applacation));
                        downArrow.setBackgroundColor(getResources().getColor(R.color.applacation));
                        ToggleButton view = (ToggleButton) v;
                        // The click has already toggled this view's checked state; the previous
                        // button is unchecked so it is not left checked beside this one.
                        if (checkedButton != null) {
                            if (checkedButton != view) {
                                checkedButton.setChecked(false);
                            }
                        }
                        checkedButton = view;
                        // The tag holds the panel index set in initPanels.
                        selectedIndex = (Integer) checkedButton.getTag();
                        showPanel(v.getTag(), view, downArrow);
                        if (listener != null) {
                            // The listener only hears clicks that leave the button checked, that
                            // is, clicks that open a panel.
                            if (view.isChecked()) {
                                listener.onPanelSelected(selectedIndex);
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * tag and selectedIndex hold the same index here, so the cache key and the content layout
     * refer to the same panel.
     */
    private void showPanel(final Object tag, final ToggleButton view, View downArrow) {
        if (!popupCache.containsKey(tag.toString())) {
            PopupWindow popup;
            // default sits with case 0, so every index except 1 gets 70% of the screen height; a
            // 2000 px screen gives 1400 px, while index 1 gets 228 dp.
            switch (Integer.parseInt(tag.toString())) {
                default:
                case 0:
                    popup = new PopupWindow(panelLayouts.get(selectedIndex), screenWidth, (int) (screenHeight * 0.7));
                    break;
                case 1:
                    popup = new PopupWindow(panelLayouts.get(selectedIndex), screenWidth, AppUtils.dipToPx(context, 228.0F));
                    break;
            }

            popup.setAnimationStyle(R.style.PopupWindowAnimation);
            // Focusable and outside-touchable with a background set, so a touch outside the popup
            // closes it.
            popup.setFocusable(true);
            popup.setOutsideTouchable(true);
            popup.setBackgroundDrawable(new ColorDrawable(android.R.color.transparent));

            // A new popup is shown at once, 15 px below the bar, so it is already showing when the
            // checked branch below runs.
            popup.showAsDropDown(this, 0, 15);
            popupCache.put(tag.toString(), popup);
            currentPopup = popup;
        } else {
            currentPopup = (PopupWindow) popupCache.get(tag.toString());
        }
        // 设置面板是否展示
        if (checkedButton.isChecked()) {
            if (!currentPopup.isShowing()) {
                showPanelAt(selectedIndex);
            } else {
                currentPopup.setOnDismissListener(this);
                currentPopup.dismiss();
                hideChild();
            }
        } else {
            // The click has already closed every popup (dismissAllPopups), so unchecking the tab
            // always takes its highlight off and tells its panel it is hidden.
            currentPopup.dismiss();
            view.setTextColor(getResources().getColor(R.color.black));
            downArrow.setBackgroundColor(getResources().getColor(R.color.white));
            hideChild();
        }
    }

    /**
     * Tells the panel it is shown before the popup opens; the popup's content is replaced only
     * when it is not already the layout at index.
     */
    private void showPanelAt(int index) {
        View child = panelLayouts.get(selectedIndex).getChildAt(0);
        if (child instanceof TabCallback) {
            ((TabCallback) child).onShow();
        }
        if (currentPopup.getContentView() != panelLayouts.get(index)) {
            currentPopup.setContentView(panelLayouts.get(index));
        }
        currentPopup.showAsDropDown(this, 0, 0);
    }

    /**
     * Returns true only when an open popup was closed. The button is unchecked too, so the next
     * tap on it checks it and opens the panel again.
     */
    public boolean dismissIfShowing() {
        if (currentPopup != null && currentPopup.isShowing()) {
            currentPopup.dismiss();
            hideChild();
            if (checkedButton != null) {
                checkedButton.setChecked(false);
            }
            return true;
        }
        return false;
    }

    /**
     * Only the panel at selectedIndex is told.
     */
    private void hideChild() {
        View child = panelLayouts.get(selectedIndex).getChildAt(0);
        if (child instanceof TabCallback) {
            ((TabCallback) child).onHide();
        }
    }

    private void initWindow(Context context) {
        hostContext = context;
        // The host context must be an Activity, as the cast requires; the screen size is read once
        // here and used for popup widths and heights.
        screenWidth = ((Activity) hostContext).getWindowManager().getDefaultDisplay().getWidth();
        screenHeight = ((Activity) hostContext).getWindowManager().getDefaultDisplay().getHeight();
        setOrientation(HORIZONTAL);
    }

    /**
     * Fires only while showPanel has set this listener. It reopens the same panel and clears the
     * listener, so later dismissals close the popup for good.
     */
    @Override
    public void onDismiss() {
        showPanelAt(selectedIndex);
        currentPopup.setOnDismissListener(null);
    }

    public void setExpandListener(ExpandListener listener) {
        this.listener = listener;
    }

    public interface ExpandListener {
        public void onPanelSelected(int position);
    }

    /**
     * Sets every tab to black text and a white arrow; callers highlight one tab afterwards if
     * needed.
     */
    public void resetButtonColors() {
        for (ToggleButton v : toggleButtons) {
            v.setTextColor(getResources().getColor(R.color.black));
        }
        for (View v : downArrows) {
            v.setBackgroundColor(getResources().getColor(R.color.white));
        }
    }

    /**
     * Calls dismiss on every cached popup, open or not, without touching checked states or colors.
     */
    public void dismissAllPopups() {
        Set entries = popupCache.entrySet();

        for(Iterator iterator = entries.iterator(); iterator.hasNext();){
            Map.Entry mapping = (Map.Entry)iterator.next();

            mapping.getKey(); //这里key是Object类型的
            PopupWindow p=(PopupWindow)mapping.getValue();
            p.dismiss();
        }
    }
}

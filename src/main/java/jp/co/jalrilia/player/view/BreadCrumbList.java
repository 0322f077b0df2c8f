/*
 * Holds the crumbs twice, as child views and in the crumbs list, with a separator image as the
 * child just before every crumb but the first. removeLast keeps the two in step by taking a crumb
 * away together with that separator. push adds at the end, pop and poplabel trim trailing labels,
 * and a tap on a link trims the trail back to that link before the listener set by
 * setOnClickListener2 is called.
 */
package jp.co.jalrilia.player.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jp.co.jalrilia.player.R;
import jp.co.jalrilia.player.constants.MoviePlayerConstants;
import jp.co.jalrilia.player.service.SizeExchanger;

/**
 * パンくずリスト. A link crumb is a MenuButton carrying its menu id; a tap on it drops the crumbs
 * after it and reports the crumb and its position. Other crumbs are plain labels.
 */
public class BreadCrumbList extends LinearLayout {

	public interface OnClickListener {
		void onClick(View v, int position);
	}

	private final List<TextView> crumbs = new ArrayList<TextView>();
	private OnClickListener listener;

	public BreadCrumbList(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		setBackgroundColor(context.getResources().getColor(R.color.breadCrumbBGColor));
	}

	public void setOnClickListener2(OnClickListener listener) {
		this.listener = listener;
	}

	/**
	 * パンくずを追加する
	 * @param label 表示文言
	 * @param menuid リンク先のメニューID
	 * @param link true リンク　false ラベル
	 */
	public void push(String label, String menuid, boolean link) {
		Context context = getContext();
		TextView crumb;
		if (link) {
			crumb = new MenuButton(context, menuid, MoviePlayerConstants.MENU_TYPE_MENU);
			crumb.setId(MoviePlayerConstants.BC_BUTTON_ID);
			crumb.setBackgroundResource(R.layout.button_layout6);
			crumb.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// position is the tapped crumb's index in crumbs; with crumbs A, B, C a tap on
					// A gives 0, so the loop removes C and then B and leaves one crumb.
					int position = crumbs.indexOf(v);
					while (crumbs.size() > position + 1) {
						removeLast();
					}
					// The listener is optional; the trail is trimmed even when none is set.
					if (listener != null) {
						listener.onClick(v, position);
					}
				}
			});
		} else {
			crumb = new TextView(context);
		}
		crumb.setText(label);
		crumb.setGravity(Gravity.CENTER);
		crumb.setTextSize(SizeExchanger.getFontSizeButton(context));
		crumb.setMinWidth(SizeExchanger.exchangeSizeX(context, MoviePlayerConstants.WIDTH_BC_BUTTON));
		crumb.setHeight(SizeExchanger.exchangeSizeY(context, MoviePlayerConstants.HEIGHT_BC_BUTTON));

		if (!crumbs.isEmpty()) {
			ImageView separator = new ImageView(context);
			separator.setImageResource(R.drawable.im_breadcrumblist_separator);
			addView(separator);
		}
		crumbs.add(crumb);
		addView(crumb);
	}

	/**
	 * 最後のパンくずがラベルなら削除する
	 */
	public void pop() {
		if (isLastLabel()) {
			removeLast();
		}
	}

	/**
	 * 末尾のラベルをすべて削除する
	 */
	public void poplabel() {
		while (isLastLabel()) {
			removeLast();
		}
	}

	private boolean isLastLabel() {
		// Only MenuButton crumbs count as links, so any plain TextView at the end is a label; an
		// empty trail has no label.
		return !crumbs.isEmpty() && !(crumbs.get(crumbs.size() - 1) instanceof MenuButton);
	}

	// The crumb goes with the separator before it.
	private void removeLast() {
		// Once the crumb is gone the last child is its separator; the first crumb has none, and
		// the count check keeps removeViewAt from getting -1 when no child is left.
		removeView(crumbs.remove(crumbs.size() - 1));
		if (getChildCount() > 0) {
			removeViewAt(getChildCount() - 1);
		}
	}
}

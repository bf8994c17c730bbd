/*
 * Lays out a list of strings as selectable text items that wrap into horizontal rows inside a
 * vertical layout, with at most one item selected at a time. Rows are built only once the width is
 * known: onSizeChanged records the first width and builds, and setData rebuilds at once only if
 * that width is already set. addItem compares each item's text width plus padding with
 * rowWidthUsed to decide when a new row starts. Item clicks and updateSelection change
 * selectedView and selectedPosition.
 */
package com.dranonex.ejl.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranonex.ejl.R;

import java.util.ArrayList;
import java.util.List;

public class SingleChoiceItemsView extends LinearLayout {

	public static final int DEFAULT_TEXT_SIZE = 11;
	public static final int DEFAULT_TEXT_COLOR = 0xff3e3e3e;
	public static final int DEFAULT_BG_RES = R.drawable.btn_shape_select_selector;
	public static final int DEFAULT_ITEM_MARGIN = 16;
	public static final int DEFAULT_ROW_SPACING = 5;
	public static final int DEFAULT_PADDING_H = 16;
	public static final int DEFAULT_PADDING_V = 8;

	/**
	 * Index of the last row built, -1 before any; getCurrentRow and getItemView rely on it.
	 */
	private int rowIndex = -1;

	private int textSize = 0;
	private int mTextColor = 0;
	private int itemBgResId;
	private int itemMargin;
	/**
	 * Wrapping width; it stays 0 until the first onSizeChanged, and later size changes do not
	 * update it.
	 */
	private int mWidth = 0;
	/**
	 * Width taken in the current row; it counts each item plus itemMargin, even for an item given
	 * no margin.
	 */
	private int rowWidthUsed = 0;
	private int paddingH = 0;
	private int paddingV = 0;
	private int rowSpacing = 0;

	private List<String> items;
	private List<LinearLayout> rows;
	private Context mContext;
	private OnItemSelectListener itemSelectListener;


	private TextView selectedView;
	private int selectedPosition = -1;

	public void setOnItemSelectListener(OnItemSelectListener onItemClickListener) {
		itemSelectListener = onItemClickListener;
	}

	public interface OnItemSelectListener {
		/**
		 * @param position 被选择条目的位置
		 * @param selected 是选中还是反选中
		 */
        void onItemSelected(int position, boolean selected);
	}

	public SingleChoiceItemsView(Context context) {
		this(context, null);
	}

	public SingleChoiceItemsView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SingleChoiceItemsView(Context context, AttributeSet attrs, int defUIStyleAttr) {
		super(context, attrs, defUIStyleAttr);
		mContext = context;
		initAttributes(attrs);
	}
	
	private void initAttributes(AttributeSet attrs) {
		setOrientation(LinearLayout.VERTICAL);
		items = new ArrayList<String>();
		rows = new ArrayList<LinearLayout>();
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// Defaults are converted from dp and sp to pixels, then overridden by attributes read by
		// index: 2 is the text size, 1 the color, 0 the background and 3 the margin. Padding and
		// row spacing use only the defaults.
		itemMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_ITEM_MARGIN, dm);
		textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, DEFAULT_TEXT_SIZE, dm);
		mTextColor = DEFAULT_TEXT_COLOR;
		paddingH = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_PADDING_H, dm);
		paddingV = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_PADDING_V, dm);
		rowSpacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_ROW_SPACING, dm);
		TypedArray a = mContext.obtainStyledAttributes(attrs, R.styleable.SingleChoiceItemsView);
		textSize = a.getDimensionPixelSize(2, textSize);
		mTextColor = a.getColor(1, mTextColor);
		itemBgResId = a.getResourceId(0, DEFAULT_BG_RES);
		itemMargin = a.getDimensionPixelSize(3, itemMargin);
		a.recycle();
	}

	/**
	 * 给控件设置数据
	 * @param data
	 */
	public void setData(List<String> data) {
		items.clear();
		if (data != null) {
			items.addAll(data);
		}

		//只有控件尺寸标记过了，才能继续操作
		if (mWidth != 0) {
			updateViews();
		}
	}

	private void updateViews() {
		// 将现有选项去除掉，当作刷新操作
		removeAllViews();
		// Rebuilding drops any selection, because the old item views are gone.
		rowIndex = -1;
		rows.clear();
		selectedView = null;
		selectedPosition = -1;
		if (items == null || items.size() == 0) {
			return;
		}

		for (int i = 0; i < items.size(); i++) {
			addItem(i);
		}
	}

	/**
	 * @param pos 为 data 下标为 pos 的数据在当前行布局中添加一个文本条目View
	 */
	private void addItem(final int pos) {
		String s = items.get(pos);
		final TextView tv = new TextView(mContext);
		tv.setText(s);
		tv.setBackgroundResource(itemBgResId);
		tv.setTextColor(mTextColor);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		tv.setPadding(paddingH, paddingV, paddingH, paddingV);

		// Starts a row before the first item, or when this item would reach the width. Example
		// with mWidth 300, itemMargin 20 and items 100 wide: the first two items fit (rowWidthUsed
		// 0, then 120), but the third does not (240 + 100 is not below 300) and opens a row.
		if (getCurrentRow() == null || !fitsInRow(tv)) {
			addRow();
		}
		LayoutParams lp = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// A right margin is added only if another item of the same width would still fit after
		// this one.
		if (hasSpaceAfter(tv)) {
			lp.setMargins(0, 0, itemMargin, 0);
		}
		getCurrentRow().addView(tv, lp);

		tv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clicking another item moves the selection, clicking the selected item clears it,
				// and clicking with nothing selected selects this one; the listener receives the
				// resulting state.
				if (selectedView != null && selectedView != tv) {
					selectedView.setSelected(false);
					selectedView = tv;
					selectedView.setSelected(true);
					selectedPosition = pos;
				} else if (selectedView == tv) {
					selectedView.setSelected(false);
					selectedView = null;
					selectedPosition = -1;
				} else {
					selectedView = tv;
					selectedView.setSelected(true);
					selectedPosition = pos;
				}
				if (itemSelectListener != null) {
					itemSelectListener.onItemSelected(pos, tv.isSelected());
				}
			}
		});

		rowWidthUsed += measureItemWidth(tv) + itemMargin;
	}

	private boolean hasSpaceAfter(TextView tv) {
		return mWidth - rowWidthUsed > measureItemWidth(tv) + itemMargin;
	}

	private void addRow() {
		LinearLayout ll = new LinearLayout(mContext);
		ll.setOrientation(LinearLayout.HORIZONTAL);
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		rowIndex++;
		rowWidthUsed = 0;
		// Only rows after the first get rowSpacing above them.
		if (rowIndex != 0) {
			lp.setMargins(0, rowSpacing, 0, 0);
		}
		rows.add(ll);
		addView(ll, lp);
	}

	/**
	 * @param tv 条目的 [TextView]
	 * @return 条目文本宽度加左右内边距
	 */
	private int measureItemWidth(TextView tv) {
		TextPaint paint = tv.getPaint();
		// Measured with the paint before layout, using the text size already set, and truncated to
		// whole pixels.
		int width = (int) paint.measureText(tv.getText().toString());
		return width + paddingH * 2;
	}

	private boolean fitsInRow(TextView tv) {
		int w = measureItemWidth(tv);
		// The test is strict, so an item that would exactly fill the row goes to a new row.
		return rowWidthUsed + w < mWidth;
	}

	private LinearLayout getCurrentRow() {
		// Null before the first row exists.
		return (rowIndex < rows.size()) && (rowIndex >= 0) ? rows.get(rowIndex) : null;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (mWidth == 0) {
			mWidth = w;
			updateViews();
		}
	}

	/**
	 * 设置条目文本字体大小
	 * @param textSize
	 */
	public void setTextSize(int textSize) {
		// Pixels, applied with COMPLEX_UNIT_PX; like the other setters, it affects only items
		// built by a later rebuild.
		this.textSize = textSize;
	}

	public void setTextColor(int textColor) {
		mTextColor = textColor;
	}

	public void setItemBgResId(int itemBgResourceId) {
		itemBgResId = itemBgResourceId;
	}

	public void setItemMargin(int itemMargin) {
		this.itemMargin = itemMargin;
	}

	/**
	 * @param pos
	 * @param isSelected
	 */
	public void updateSelection(int pos, boolean isSelected) {
		//数据集的数量却少于将要选择条目的pos
		if (pos >= items.size()) {
			return;
		}

		// Selecting a position that is already selected does nothing.
		if (isSelected) {
			if (selectedPosition == pos) {
				return;
			}
			if (selectedView != null) {
				selectedView.setSelected(false);
			}
			// If no views are built yet, getItemView returns null and no item ends up selected.
			selectedView = getItemView(pos);
			if (selectedView != null) {
				selectedView.setSelected(true);
				selectedPosition = pos;
			}
		} else {
			// Deselecting acts only on the currently selected position.
			if (selectedPosition != pos || selectedView == null) {
				return;
			}
			selectedView.setSelected(false);
			selectedView = null;
			selectedPosition = -1;
		}

	}

	/**
	 * @param pos
	 * @return
	 */
	public TextView getItemView(int pos) {
		if (pos >= items.size()) {
			return null;
		}
		TextView view = null;
		int index = -1;
		// rowIndex is the index of the last row, so it is included
		out: for (int i = 0; i <= rowIndex; i++) {
			LinearLayout ll = (LinearLayout) getChildAt(i);
			for (int j = 0; j < ll.getChildCount(); j++) {
				index++;
				if (index == pos) {
					view = (TextView) ll.getChildAt(j);
					break out;
				}
			}
		}
		return view;
	}

	public int getSelectedPosition() {
		return selectedPosition;
	}

	
	
	
}

/*
 * Renders a two-option attribute whose choice reconfigures other attribute views held by the same
 * ChooseAttributeActivity. The constructor shares the activity's attributeViews map and registers
 * for refresh callbacks. initOptions then parses both option strings into per-side visibility and
 * rename maps. Check changes pick a side and apply that side's maps to the linked views found by
 * key, and onRefresh applies them again on demand. Type 27 lets both boxes be checked
 * independently, any other type keeps exactly one checked, and values are stored as the checked
 * label or labels joined by "^b".
 */
package com.sybetor.welink.release.ui.view.attribute;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sybetor.welink.R;
import com.sybetor.welink.release.domain.Attribute;
import com.sybetor.welink.release.domain.DbColumn;
import com.sybetor.welink.release.ui.activity.BaseActivity;
import com.sybetor.welink.release.ui.activity.ChooseAttributeActivity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

@DbColumn(index = R.layout.attribute_radioshowhide)
public class RadioLinkedAttributeView extends AttributeView implements ChooseAttributeActivity.RefreshListener {
	@DbColumn(index = R.id.tv_name_attribute)
	private TextView tv_name;
	@DbColumn(index = R.id.et_attribute1)
	private EditText et1;
	@DbColumn(index = R.id.et_attribute2)
	private EditText et2;
	@DbColumn(index = R.id.tv_attribute_left)
	private TextView tv_left;
	@DbColumn(index = R.id.rb_attribute_left)
	private CheckBox rb_left;
	@DbColumn(index = R.id.tv_attribute_right)
	private TextView tv_right;
	@DbColumn(index = R.id.rb_attribute_right)
	private CheckBox rb_right;
	@DbColumn(index = R.id.tv_name_attribute1)
	private TextView tv_name_attribute1;
	@DbColumn(index = R.id.tv_name_attribute2)
	private TextView tv_name_attribute2;
	@DbColumn(index = R.id.rl1)
	private RelativeLayout rl1;
	@DbColumn(index = R.id.rl2)
	private RelativeLayout rl2;
	@DbColumn(index = R.id.rg_attribute)
	private RadioGroup rg;

	private LinkedClickListener listener;
	private LinkedCheckedListener checkedListener;
	/**
	 * Same map object as the activity's attributeViews, not a copy; linked keys are looked up in
	 * it on every apply, so a key with no view yet is skipped.
	 */
	private Map<String, AttributeView> attributeMap;
	/**
	 * Maps a linked key to the visibility to set while the left choice is active. initOptions
	 * writes each "*" key into both side maps with opposite values, so the two maps hold the same
	 * keys.
	 */
	private Map<String, Integer> showMapLeft;
	private Map<String, Integer> showMapRight;
	/**
	 * Maps a linked key to the name given to its view when that side is applied; names are not
	 * restored when the other side is chosen unless its own map names the same key.
	 */
	private Map<String, String> changeNameMapLeft;
	private Map<String, String> changeNameMapRight;

	private boolean canChooseMore = false;

	public RadioLinkedAttributeView(BaseActivity activity, Attribute attr) {
		super(activity, attr);
		// type 27 allows both options to be checked at once
		if (attr.getType() == 27) {
			canChooseMore = true;
		}
		((ChooseAttributeActivity) activity).refreshListeners.add(this);
		attributeMap = ((ChooseAttributeActivity) activity).attributeViews;
		showMapLeft = new HashMap<String, Integer>();
		showMapRight = new HashMap<String, Integer>();
		changeNameMapLeft = new HashMap<String, String>();
		changeNameMapRight = new HashMap<String, String>();

		tv_name.setText(attrName);
		rl1.setVisibility(View.GONE);
		rl2.setVisibility(View.GONE);
		// Must run before the initial setChecked below, because that check fires the listener,
		// which reads the labels and maps filled here.
		initOptions();

		listener = new LinkedClickListener();
		checkedListener = new LinkedCheckedListener();
		rb_left.setOnCheckedChangeListener(checkedListener);
		rb_right.setOnCheckedChangeListener(checkedListener);
		rb_left.setOnClickListener(listener);
		rb_right.setOnClickListener(listener);
		tv_left.setOnClickListener(listener);
		tv_right.setOnClickListener(listener);

		// In single mode, checking the left box fires LinkedCheckedListener, which clears the
		// right box and applies the left maps straight away.
		if (canChooseMore) {
			rb_left.setChecked(false);
			rb_right.setChecked(false);
		} else {
			rb_left.setChecked(true);
		}
	}

	/**
	 * Applies the left choice: visibility first, then renames, each only to views currently
	 * present in attributeMap.
	 */
	private void handleLeft() {
		handleShowHide(showMapLeft.entrySet().iterator());
		handleChangeNames(changeNameMapLeft.entrySet().iterator());
	}

	private void handleRight() {
		handleShowHide(showMapRight.entrySet().iterator());
		handleChangeNames(changeNameMapRight.entrySet().iterator());
	}

	/**
	 * Sets each linked view's show view to the stored visibility; an entry whose key has no view
	 * in attributeMap is skipped without error.
	 */
	private void handleShowHide(Iterator<Entry<String, Integer>> iterator) {
		while (iterator.hasNext()) {
			Entry<String, Integer> next = iterator.next();
			String key = next.getKey();
			Integer value = next.getValue();
			AttributeView av = attributeMap.get(key);
			if (av != null) {
				av.getShowView().setVisibility(value);
			}

		}
	}

	private void handleChangeNames(Iterator<Entry<String, String>> iterator) {
		while (iterator.hasNext()) {
			Entry<String, String> next = iterator.next();
			String key = next.getKey();
			String value = next.getValue();
			AttributeView av = attributeMap.get(key);
			if (av != null) {
				av.setName(value);
			}
		}
	}

	@Override
	public Map<String, String> getValue() {
		Map<String, String> map = new HashMap<String, String>();
		StringBuilder result = new StringBuilder();
		if (rb_left.isChecked()) {
			result.append(tv_left.getText().toString().trim());
			if (rb_right.isChecked()) {
				result.append("^b");
				result.append(tv_right.getText().toString().trim());
			}
		} else if (rb_right.isChecked()) {
			result.append(tv_right.getText().toString().trim());
		}
		map.put(attrName, result.toString());
		return map;
	}

	@Override
	public void setValue(Map<String, String> map) {
		String cont = map.get(attrName);
		String left = tv_left.getText().toString().trim();
		String right = tv_right.getText().toString().trim();
		if (cont != null) {
			if (left.equals(cont)) {
				rb_left.setChecked(true);
			} else if (right.equals(cont)) {
				rb_right.setChecked(true);
			} else if (cont.equals(left + "^b" + right)) {
				rb_left.setChecked(true);
				rb_right.setChecked(true);
			}
		}
	}

	class LinkedClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			// A tap on a box toggles it before onClick runs. In multi mode only label taps need a
			// manual toggle, since toggling a box here as well would undo the tap. In single mode
			// re-checking means a tap on the checked box cannot leave no choice selected.
			switch (v.getId()) {
			case R.id.tv_attribute_right:
			case R.id.rb_attribute_right:
				if (canChooseMore) {
					if (v.getId() != R.id.rb_attribute_right) {
						rb_right.setChecked(!rb_right.isChecked());
					}
				} else {
					rb_right.setChecked(true);
				}
				break;
			case R.id.tv_attribute_left:
			case R.id.rb_attribute_left:
				if (canChooseMore) {
					if (v.getId() != R.id.rb_attribute_left) {
						rb_left.setChecked(!rb_left.isChecked());
					}
				} else {
					rb_left.setChecked(true);
				}
				break;
			}
		}

	}

	/**
	 * Hides every linked view that has a "*" rule; only showMapLeft's keys are walked because
	 * initOptions puts each such key into both maps. Renames are left as they are.
	 */
	private void hideAllViews() {
		Iterator<Entry<String, Integer>> iterator = showMapLeft.entrySet().iterator();
		while (iterator.hasNext()) {
			Entry<String, Integer> next = iterator.next();
			String key = next.getKey();
			Integer value = next.getValue();
			AttributeView av = attributeMap.get(key);
			if (av != null) {
				av.getShowView().setVisibility(View.GONE);
			}
		}
	}

	class LinkedCheckedListener implements OnCheckedChangeListener {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// In multi mode every change re-evaluates both boxes: both or neither checked hides
			// all linked views, otherwise the one checked side's maps are applied. In single mode
			// only the box being checked acts. Clearing the other box fires this again with
			// isChecked false, which is ignored, so there is no loop.
			switch (buttonView.getId()) {
			case R.id.rb_attribute_left:
				if (canChooseMore) {
					if (rb_left.isChecked() == rb_right.isChecked()) {
						hideAllViews();
					} else if (rb_left.isChecked()) {
						handleLeft();
					} else if (rb_right.isChecked()) {
						handleRight();
					}
				} else {
					if (isChecked) {
						rb_right.setChecked(false);
						handleLeft();
					}
				}
				break;
			case R.id.rb_attribute_right:
				if (canChooseMore) {
					if (rb_left.isChecked() == rb_right.isChecked()) {
						hideAllViews();
					} else if (rb_left.isChecked()) {
						handleLeft();
					} else if (rb_right.isChecked()) {
						handleRight();
					}
				} else {
					if (isChecked) {
						rb_left.setChecked(false);
						handleRight();
					}
				}
				break;
			}
		}

	}

	// option format: "name(key*0,key*1,key-newName,...)"; "*0"/"*1" hides/shows a linked view, "-" renames it
	private void initOptions() {
		// Options are only applied when exactly two are present; otherwise the labels keep their
		// layout text and all maps stay empty. Example: left "Yes(a*1,b-New)" and right "No" give
		// labels "Yes" and "No". View a is shown on left and hidden on right, and b is renamed to
		// "New" when left is applied.
		if (options.length == 2) {
			String[] hideLeft = getHideString(options[0]);
			String leftShow = getShowName(options[0]);

			String[] hideRight = getHideString(options[1]);
			String rightShow = getShowName(options[1]);

			tv_left.setText(leftShow);
			tv_right.setText(rightShow);

			for (String hide : hideLeft) {
				// "*" is tested before "-", so an entry containing both is treated as a visibility
				// rule. Entries that split into other than two parts, or whose flag is not "0" or
				// "1", are dropped.
				if (hide.contains("*")) {
					String[] split = hide.split("\\*");
					if (split.length == 2) {
						if (split[1].equals("0")) {
							showMapLeft.put(split[0], View.GONE);
							showMapRight.put(split[0], View.VISIBLE);
						} else if (split[1].equals("1")) {
							showMapLeft.put(split[0], View.VISIBLE);
							showMapRight.put(split[0], View.GONE);
						}
					}
				} else if (hide.contains("-")) {
					String[] split = hide.split("-");
					if (split.length == 2) {
						changeNameMapLeft.put(split[0], split[1]);
					}
				}
			}

			// The right option is parsed second, so for a key given a "*" rule on both sides, its
			// values win in both maps.
			for (String hide : hideRight) {
				if (hide.contains("*")) {
					String[] split = hide.split("\\*");
					if (split.length == 2) {
						if (split[1].equals("0")) {
							showMapRight.put(split[0], View.GONE);
							showMapLeft.put(split[0], View.VISIBLE);
						} else if (split[1].equals("1")) {
							showMapRight.put(split[0], View.VISIBLE);
							showMapLeft.put(split[0], View.GONE);
						}
					}
				} else if (hide.contains("-")) {
					String[] split = hide.split("-");
					if (split.length == 2) {
						changeNameMapRight.put(split[0], split[1]);
					}
				}
			}
		}
	}

	/**
	 * Returns the comma-separated entries between the first "(" and the first ")", e.g.
	 * "Yes(a*1,b-New)" gives ["a*1","b-New"]. Null, empty, or no "(" gives an empty array, so the
	 * loops in initOptions do nothing.
	 */
	public String[] getHideString(String cont) {
		if (cont != null && !cont.equals("")) {
			if (cont.contains("(")) {
				int openIndex = cont.indexOf("(");
				int closeIndex = cont.indexOf(")");
				String substring = cont.substring(openIndex + 1, closeIndex);
				String[] split = substring.split(",");
				return split;
			}
		}
		return new String[0];
	}

	/**
	 * Returns the label text before the first "(", e.g. "Yes(a*1)" gives "Yes"; a string with no
	 * "(" is returned as is, null included.
	 */
	public String getShowName(String cont) {
		if (cont != null && !cont.equals("")) {
			if (cont.contains("(")) {
				int openIndex = cont.indexOf("(");
				cont = cont.substring(0, openIndex);
			}
		}
		return cont;
	}

	@Override
	public void onRefresh() {
		// In multi mode, both or neither checked hides all. Otherwise the right maps apply only
		// when the right box is checked; every other case, including single mode with neither box
		// checked, applies the left maps.
		if (canChooseMore && rb_left.isChecked() == rb_right.isChecked()) {
			hideAllViews();
		} else if (rb_right.isChecked()) {
			handleRight();
		} else {
			handleLeft();
		}
	}
}

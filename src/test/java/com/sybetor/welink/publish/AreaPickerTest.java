/*
 * Walks the publish form's attribute pickers with PublishScreens.pickArea and checks the text each
 * attribute's value view shows afterwards. setUp gives each test a fresh app, a logged-in user, a
 * network location fix and a copied category database before any form is opened. openForm then
 * goes through the category screens to the form, and its attributeViews lead to the pickers.
 */
package com.sybetor.welink.publish;

import com.sybetor.welink.release.ui.activity.ChooseAttributeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.sybetor.welink.AppTestSupport.startFresh;
import static com.sybetor.welink.publish.PublishScreens.openForm;
import static com.sybetor.welink.publish.PublishScreens.pickArea;
import static com.sybetor.welink.publish.PublishScreens.value;
import static org.junit.Assert.assertEquals;

/** The pickers an area or option attribute opens hand the chosen entry back to the form. */
@RunWith(RobolectricTestRunner.class)
public class AreaPickerTest {

	@Before
	public void setUp() throws Exception {
		startFresh();
		PublishUser.loggedIn("13800000051", "Dee");
		PublishScreens.locateAt(23.1291, 113.2644);
		PublishScreens.categoriesReady();
	}

	private static void pick(ChooseAttributeActivity form, String attribute, String... path) {
		// Finds the attribute's row by its shown name and taps its tv_value_attribute view. The
		// picker result is written into this view, and value() reads it back from there.
		pickArea(form, form.attributeViews.get(attribute).getShowView().findViewById(com.sybetor.welink.R.id.tv_value_attribute), path);
	}

	@Test
	public void cityListAndCountryChoiceReturnTheTappedEntry() {
		ChooseAttributeActivity finance = openForm("金融", "理财", false);
		// A one-entry path means a single list and a single tap.
		pick(finance, "所在区域-市", "成都");
		assertEquals("成都", value(finance, "所在区域-市"));

		ChooseAttributeActivity factory = openForm("加工制造", "纺织服装", false);
		pick(factory, "进口", "否");
		assertEquals("否", value(factory, "进口"));
		// The same attribute takes a one-entry path for one answer and a two-entry path for the
		// other. With two entries, only the second list's choice ends up shown.
		pick(factory, "进口", "是", "日本");
		assertEquals("日本", value(factory, "进口"));
	}

	@Test
	public void transportModeGoesThroughItsSecondList() {
		ChooseAttributeActivity road = openForm("物流", "公路运输", false);
		pick(road, "运输方式", "空运");
		assertEquals("空运", value(road, "运输方式"));
		// Unlike the import attribute, a two-entry path here shows both choices joined by a
		// hyphen.
		pick(road, "运输方式", "铁路", "敞车");
		assertEquals("铁路-敞车", value(road, "运输方式"));
	}
}

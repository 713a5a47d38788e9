/*
 * Drives the about screens and the bundled database manager under Robolectric. The first test goes
 * from the launcher to the featured list to the about screen. It opens each of three panels and
 * checks that back hides the panel without finishing the activity. It then checks that contact us
 * finishes the about screen and opens the contact screen. The second test removes the database
 * file, expects the manager's instance call to put it back, and runs insert, query, update, delete
 * and raw SQL on two tables, closing and deleting the file in a finally block.
 */
package com.selraria.SelraRia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;

import com.selraria.SelraRia.bean.FeaturedListItems.FeaturedListItemDetailBean;
import com.selraria.SelraRia.database.DataBaseManager;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class AboutAndDatabaseTest extends AppTestSupport {

	@Test
	public void aboutPanelsBackAndContactUs() {
		Activity launcher = start(AskForRegisterOrLoginScreen.class);
		click(launcher, R.id.register_or_login_screen_button_not_now);
		Activity featured = start(FeaturedListActivity.class, nextStarted(launcher));
		click(featured, R.id.aboutImageView);
		Intent intent = nextStarted(featured);
		assertEquals(AboutUs.class.getName(), intent.getComponent().getClassName());
		AboutUs about = start(AboutUs.class, intent);

		// buttons and headings are parallel arrays: pass i clicks buttons[i] and expects the panel
		// text to start with headings[i], so both must keep the same length.
		int[] buttons = { R.id.about_us_button_about_yalla, R.id.about_us_button_about_us, R.id.about_us_button_faq };
		String[] headings = { "ABOUT YALLA", "ABOUT US", "FAQs" };
		for (int i = 0; i < buttons.length; i++) {
			click(about, buttons[i]);
			assertTrue(shown(about, R.id.about_us_content_value));
			assertFalse(shown(about, R.id.about_us_buttons_linear_layout));
			assertTrue(text(about, R.id.about_us_content_value).trim().startsWith(headings[i]));
			// Back on an open panel must only swap the panel for the button list; the isFinishing
			// check shows the screen stays alive.
			about.onBackPressed();
			assertFalse(shown(about, R.id.about_us_content_value));
			assertTrue(shown(about, R.id.about_us_buttons_linear_layout));
			assertFalse(about.isFinishing());
		}

		click(about, R.id.about_us_button_contact_us);
		intent = nextStarted(about);
		assertEquals(ContactUs.class.getName(), intent.getComponent().getClassName());
		// Contact us finishes the about screen while starting the next one.
		assertTrue(about.isFinishing());
		Activity contact = start(ContactUs.class, intent);
		assertTrue(text(contact, R.id.contact_us_content_value).contains("E-mail: info@selraria.example"));
	}

	@Test
	public void bundledDatabaseIsCopiedAndServesItsTables() {
		// the device's path, made to exist here; each run starts without the copy
		File db = new File("/data/data/com.selraria.SelraRia/databases/SelraRiaDB");
		db.getParentFile().mkdirs();
		db.delete();
		DataBaseManager manager = DataBaseManager.instance(context);
		try {
			// Only the instance call ran between the delete above and this check, so the file's
			// presence shows that call created it.
			assertTrue(db.exists());

			ContentValues ad = new ContentValues();
			// Values go in as strings, yet the bean below must return the campaign id as the
			// number 7.
			ad.put("CampaignIdm", "7");
			ad.put("BrandName", "Luigi");
			ad.put("AdTitle", "Two for one");
			ad.put("Price", "25");
			ad.put("DealType", "Free");
			manager.insert("FEATURED_ADS", ad);
			ContentValues point = new ContentValues();
			point.put("latitude", "25.2");
			point.put("longitude", "55.3");
			manager.insert("CAMPAIGN_BRANCH_MAPPING", point);

			List<FeaturedListItemDetailBean> ads = manager.getFeaturedAdsFromDB("FEATURED_ADS");
			assertEquals(1, ads.size());
			assertEquals(7, ads.get(0).getCampaignId());
			assertEquals("Luigi", ads.get(0).getBrandName());
			assertEquals("Two for one", ads.get(0).getAdvertisementTitle());
			assertEquals("Free", ads.get(0).getDealType());
			// Latitude and longitude come back joined by "--": 25.2 and 55.3 give "25.2--55.3".
			assertEquals(Arrays.asList("25.2--55.3"), manager.getCoordinates("CAMPAIGN_BRANCH_MAPPING"));

			ContentValues price = new ContentValues();
			price.put("Price", "30");
			// The where clause is passed as plain SQL text.
			manager.update("FEATURED_ADS", price, "CampaignIdm=7");
			Cursor cursor = manager.select("select Price from FEATURED_ADS");
			assertTrue(cursor.moveToFirst());
			assertEquals("30", cursor.getString(0));
			cursor.close();

			manager.delete("FEATURED_ADS", "CampaignIdm=7");
			manager.sqlCommand("delete from CAMPAIGN_BRANCH_MAPPING");
			// Both the delete helper and raw sqlCommand must leave the tables empty, so neither
			// read returns a row.
			assertTrue(manager.getFeaturedAdsFromDB("FEATURED_ADS").isEmpty());
			assertTrue(manager.getCoordinates("CAMPAIGN_BRANCH_MAPPING").isEmpty());
		} finally {
			// Close runs before the delete, and both run even when an assertion fails, so the next
			// run again starts without the copy.
			manager.close();
			db.delete();
		}
	}
}

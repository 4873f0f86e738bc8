/*
 * Parses home-screen slide and category replies with HomeData and checks which entries are
 * dropped, how the category stored in CloudControl narrows the list, and what an error reply
 * leaves behind.
 */
package com.qihoo.gamecenter.sdk.wukong.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import java.lang.reflect.Field;

import com.qihoo.gamecenter.sdk.wukong.cloud.CloudControl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Home replies: slides without a type and categories without an ename are dropped; the package's category. */
@RunWith(RobolectricTestRunner.class)
public class HomeDataTest {
	private final Context ctx = RuntimeEnvironment.getApplication();
	/**
	 * Four categories: hot with one room that has an id and one that has none, one with an empty
	 * ename, then moba and rpg.
	 */
	private static final String CATEGORIES = "{\"error_code\":0,\"content\":{\"errno\":0,\"data\":["
			+ "{\"type\":{\"ename\":\"hot\",\"cname\":\"热门\"},\"items\":[{\"roomid\":\"r1\"},{\"title\":\"no room\"}]},"
			+ "{\"type\":{\"ename\":\"\"},\"items\":[]},"
			+ "{\"type\":{\"ename\":\"moba\",\"cname\":\"竞技\"},\"items\":[]},"
			+ "{\"type\":{\"ename\":\"rpg\",\"cname\":\"角色\"},\"items\":[]}]}}";

	@Test
	public void slidesAndCategoriesAreFiltered() {
		HomeData data = new HomeData();
		data.parseSlides("{\"error_code\":0,\"content\":{\"errno\":0,\"data\":{\"slides\":["
				+ "{\"type\":\"host\",\"roomid\":\"r1\"},{\"roomid\":\"r2\"}]}}}");
		// The slide without a type is dropped, and the kept host slide gets status 3.
		assertEquals(1, data.slides.size());
		assertEquals(3, ((SlideInfo) data.slides.get(0)).status);
		data.parseCategories(ctx, CATEGORIES);
		// The category with the empty ename is dropped, leaving 3 of 4.
		assertEquals(3, data.categories.size());
		// Only rooms with an id are kept.
		assertEquals(1, ((CategoryInfo) data.categories.get(0)).items.size());
	}

	@Test
	public void thePackagesCategoryKeepsOnlyItAndHot() throws Exception {
		// As the cloud settings store it (read once, then kept in memory).
		Field cate = CloudControl.class.getDeclaredField("currentPackageCate");
		// The private static field is set through reflection to the upper-case RPG and cleared in
		// finally so later tests see no category.
		cate.setAccessible(true);
		cate.set(null, "RPG");
		HomeData data = new HomeData();
		try {
			data.parseCategories(ctx, CATEGORIES);
		} finally {
			cate.set(null, null);
		}
		// RPG matches the lower-case rpg, and only it and hot remain, rpg first.
		assertEquals(2, data.categories.size());
		assertEquals("rpg", ((CategoryInfo) data.categories.get(0)).ename);
		assertEquals("hot", ((CategoryInfo) data.categories.get(1)).ename);
	}

	@Test
	public void anErrorReplyKeepsItsCodesAndNoCategories() {
		HomeData data = new HomeData();
		// With error_code 4001 and an empty content, the code is kept and categories stays null
		// rather than empty.
		data.parseCategories(ctx, "{\"error_code\":4001,\"content\":{}}");
		assertEquals(4001, data.errorCode);
		assertNull(data.categories);
	}
}

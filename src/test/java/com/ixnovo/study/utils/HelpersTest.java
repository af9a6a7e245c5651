/*
 * Tests JsonUtil's parsing of result fields and SDFileUtil's writing and reading of a text file
 * under Robolectric.
 */
package com.ixnovo.study.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

	@Test
	public void jsonUtilReadsTrueAndFalseResults() {
		assertEquals(7, JsonUtil.getNumberFromJson("{\"result\":\"true\",\"counts\":7}"));
		// Counts are returned only when result is true; with false the same counts give 0.
		assertEquals(0, JsonUtil.getNumberFromJson("{\"result\":\"false\",\"counts\":7}"));
		// The result check ignores case.
		assertEquals("80%", JsonUtil.getHealthIndexFromJson("{\"result\":\"TRUE\",\"percent\":\"80%\"}"));
		assertTrue(JsonUtil.healthInfoaddFromJson("{\"result\":\"true\"}"));
		assertFalse(JsonUtil.healthInfoaddFromJson("{\"result\":\"false\"}"));
		// Input that is not JSON yields false rather than an exception.
		assertFalse(JsonUtil.healthInfoaddFromJson("not json"));
	}

	@Test
	public void sdFileUtilWritesAStringAndReadsItBack() {
		SDFileUtil.writeStringInSDCard("study/", "note.txt", "知行学堂");
		assertTrue(SDFileUtil.isFileExits("study/note.txt"));
		// Writes and existence checks take a path relative to the SD root, while reads take the
		// full path built from getSDRootPath.
		assertEquals("知行学堂", SDFileUtil.readFileFromSDCard(
				new SDFileUtil().getSDRootPath() + "study/note.txt", null));
		// Nested folders that do not exist yet are created by the write.
		SDFileUtil.writeStringInSDCard("study/notes/2026/", "note.txt", "笔记");
		assertTrue(SDFileUtil.isFileExits("study/notes/2026/note.txt"));
	}
}

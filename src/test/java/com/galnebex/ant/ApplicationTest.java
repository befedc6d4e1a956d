package com.galnebex.ant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galnebex.ant.common.help.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ApplicationTest {

    @Test
    public void startsFromTheManifestWithEveryEmoticonMapped() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof TAApplication);
        assertEquals(110, TAApplication.mEmoticonsId.size());
        for (int i = 1; i <= 110; i++) {
            int id = RuntimeEnvironment.getApplication().getResources().getIdentifier("emotion_" + i, "drawable", "com.galnebex.ant");
            assertTrue(id != 0);
            assertEquals(Integer.valueOf(id), TAApplication.mEmoticonsId.get(Constant.EMOTE_NAME[i - 1]));
        }
    }
}

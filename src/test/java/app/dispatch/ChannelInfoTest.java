/*
 * Feeds an InstallerBridge two successes and two failures and checks what its reader receives. A
 * success of type e_2 carries a channel, and the other three replies, including a null failure,
 * each still answer the reader once.
 */
package app.dispatch;

import static org.junit.Assert.assertEquals;

import com.vivo.unionsdk.k.b_2;
import com.vivo.unionsdk.k.e_2;
import com.vivo.unionsdk.r.a_2;
import com.vivo.unionsdk.r.h_2;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The channel-info reply always answers the reader, with the channel or "". */
@RunWith(RobolectricTestRunner.class)
public class ChannelInfoTest {

  @Test
  public void theReaderGetsTheChannelOrEmpty() {
    List<String> read = new ArrayList<>();
    // The list's add method serves as the reader through the b_2 cast, so the list keeps every
    // answer in order.
    InstallerBridge bridge = new InstallerBridge(0, (b_2) read::add);
    bridge.onDataLoadSucceeded(new e_2(0, "ok", "channel-7"));
    bridge.onDataLoadSucceeded(new h_2());
    bridge.onDataLoadFailed(new a_2(500, "server error"));
    bridge.onDataLoadFailed(null);
    assertEquals(List.of("channel-7", "", "", ""), read);
  }
}

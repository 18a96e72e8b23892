// Stand-in for the TLog SDK's message sender (remote commands to TLog over ACCS); with no push
// channel here it has nothing to send.
package com.taobao.android.tlog.message;

public class TLogMessage {
}

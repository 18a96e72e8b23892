/*
 * Android Handler keeping a reference to its HandlerOwner; its switch has no cases, so every
 * message is ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

final class OwnerHandler extends Handler {
  final HandlerOwner owner;

  OwnerHandler(HandlerOwner owner) {
    this.owner = owner;
  }

  @Override
  public final void handleMessage(Message message) {
    switch (message.what) {
    }
  }
}

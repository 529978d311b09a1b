package com.ralbetec.gamesdk.v4.core;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

final class RalbetecGameSDK$45
  implements View.OnClickListener
{
  final RalbetecGameSDK sdk;

  RalbetecGameSDK$45(RalbetecGameSDK paramRalbetecGameSDK)
  {
    this.sdk = paramRalbetecGameSDK;
  }

  @Override
  public final void onClick(View paramView)
  {
    // An empty code is refused with a short toast, and no request is sent.
    String str = this.sdk.activationCodeInput.getText().toString();
    if (TextUtils.isEmpty(str))
    {
      Toast.makeText(this.sdk.context, "Hãy nhập mã kích hoạt", 0).show();
      return;
    }
    // Disabled before sending so repeated taps cannot submit twice; nothing in this listener
    // enables it again.
    this.sdk.activateButton.setEnabled(false);
    this.sdk.requester.sendActivationCode("RACTD", str, new RalbetecGameSDK$16(this.sdk), new RalbetecGameSDK$17(this.sdk));
  }
}

/*
 * Sends the code typed into the activation field when the button is tapped. The server's answer
 * goes to ActivationResponseListener and failures go to ActivationErrorListener.
 */
package com.ralbetec.gamesdk.v4.core;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

final class ActivateClickListener
  implements View.OnClickListener
{
  final RalbetecGameSDK sdk;

  ActivateClickListener(RalbetecGameSDK sdk)
  {
    this.sdk = sdk;
  }

  @Override
  public final void onClick(View view)
  {
    // An empty code is refused with a short toast, and no request is sent.
    String code = this.sdk.activationCodeInput.getText().toString();
    if (TextUtils.isEmpty(code))
    {
      Toast.makeText(this.sdk.context, "Hãy nhập mã kích hoạt", Toast.LENGTH_SHORT).show();
      return;
    }
    // Disabled before sending so repeated taps cannot submit twice; nothing in this listener
    // enables it again.
    this.sdk.activateButton.setEnabled(false);
    // The code is sent exactly as typed, without trimming, with RACTD as the first argument.
    this.sdk.requester.sendActivationCode("RACTD", code, new ActivationResponseListener(this.sdk), new ActivationErrorListener(this.sdk));
  }
}

/*
 * Converts a ColigoTokenResponse into a SteppingStoneToken. It can be used directly through the
 * static toToken or as an RxJava Func1 in a map step.
 */
package com.tallerex.mobile2019.chat.stepping_stone;

import rx.functions.Func1;

public class TokenMapper implements Func1<ColigoTokenResponse, SteppingStoneToken> {
    @Override
    public SteppingStoneToken call(ColigoTokenResponse response) {
        return toToken(response);
    }

    public static SteppingStoneToken toToken(ColigoTokenResponse response) {
        // A null response yields null rather than an empty token.
        SteppingStoneToken steppingStoneToken = null;
        if (response != null) {
            steppingStoneToken = new SteppingStoneToken();
            steppingStoneToken.setAccessToken(response.getAccessToken());
            steppingStoneToken.setTokenType(response.getTokenType());
            steppingStoneToken.setExpiresIn(response.getExpiresIn());
        }

        return steppingStoneToken;
    }
}

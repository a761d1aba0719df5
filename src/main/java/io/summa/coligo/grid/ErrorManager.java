/*
 * Builds GridErrors with localized messages through ErrorBuilder, using the Context given at
 * construction.
 */
package io.summa.coligo.grid;

import android.content.Context;

import io.summa.coligo.grid.error.ErrorBuilder;
import io.summa.coligo.grid.error.GridError;
import io.summa.coligo.grid.phoenix.Envelope;

public class ErrorManager {

  public final String TAG = getClass().getSimpleName();
  private Context context;

  ErrorManager(Context context) {
    this.context = context;
  }

  public GridError prepareGridError(Envelope envelope) {
    return ErrorBuilder.transform(envelope, context);
  }

  /**
   * The copy keeps the original type and code and replaces only the message, which is looked up
   * from the code and the original message.
   */
  public GridError prepareGridError(GridError gridError) {
    String localizedMessage = ErrorBuilder.extractErrorCodeMessage(gridError.getErrorMessage(), gridError.getErrorCode(), context);
    return new GridError(gridError.getErrorType(), gridError.getErrorCode(), localizedMessage);
  }
}

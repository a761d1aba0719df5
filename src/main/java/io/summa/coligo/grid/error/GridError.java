/*
 * Carries an error type, code and message as a Throwable, so it can be thrown or handed to
 * callbacks. The constructor also passes the message to Throwable, but the setters change only
 * this class's fields. After setErrorMessage, getMessage still returns the first text, while
 * getErrorMessage and toString show the new one.
 */
package io.summa.coligo.grid.error;

public class GridError extends Throwable {

    private ErrorType mErrorType;
    private String mErrorCode;
    private String mErrorMessage;

    public GridError(ErrorType errorType, String errorCode, String errorMessage) {
        super(errorMessage);
        mErrorType = errorType;
        mErrorCode = errorCode;
        mErrorMessage = errorMessage;
    }

    public String getErrorCode() {
        return mErrorCode;
    }

    public String getErrorMessage() {
        return mErrorMessage;
    }

    public ErrorType getErrorType() {
        return mErrorType;
    }

    public void setErrorCode(String errorCode) {
        mErrorCode = errorCode;
    }

    public void setErrorMessage(String errorMessage) {
        mErrorMessage = errorMessage;
    }

    public void setErrorType(ErrorType errorType) {
        mErrorType = errorType;
    }

    @Override
    public String toString() {
        // Types not listed below keep the UNCOVERED_ERROR label. mErrorType must not be null,
        // because switching on a null enum throws NullPointerException.
        String errorType = "UNCOVERED_ERROR";
        switch (mErrorType) {
            case SERVER_ERROR: {
                errorType = "SERVER_ERROR";
                break;
            }
            case CLIENT_ERROR: {
                errorType = "CLIENT_ERROR";
                break;
            }
            case CHANNEL_ERROR: {
                errorType = "CHANNEL_ERROR";
                break;
            }
            case SOCKET_ERROR: {
                errorType = "SOCKET_ERROR";
                break;
            }
        }
        // Produces three bracketed lines joined by the platform line separator, for example "Error
        // type: [ SERVER_ERROR ]," followed by the code and message lines.
        return "Error type: [ " + errorType + " ]," + System.lineSeparator()
                + "Error code: [ " + mErrorCode + " ]," + System.lineSeparator()
                + "Error message: [ " + mErrorMessage + " ]";
    }
}

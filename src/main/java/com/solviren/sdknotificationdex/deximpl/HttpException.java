package com.solviren.sdknotificationdex.deximpl;

/**
 * Carries an integer error code next to the usual message and cause, with the message built as
 * "error code:" followed by the code.
 */
public class HttpException extends Exception{
    private int errorCode = 0;

    public int getErrorCode(){
        return errorCode;
    }
    public HttpException(int errorCode){
        super("error code:"+errorCode);
        this.errorCode = errorCode;
    }

    public HttpException(int errorCode,Throwable throwable){
        super("error code:"+errorCode, throwable);
        this.errorCode = errorCode;
    }
}

/*
 * GsonHel.dataObject and dataArray parse answers into this envelope with data typed.
 */
package io.openim.android.ouicore.net.bage;

/** The backend's answer envelope. */
public class Base<T> {
    public int errCode;
    public String errMsg;
    public String errDlt;
    public T data;
}

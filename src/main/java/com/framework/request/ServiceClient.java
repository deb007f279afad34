/*
 * Sends one request string to the SOAP service and returns the first property of the response body
 * as text. It throws ApiException with code -1000 when the call fails, or -1001 when NetUtils
 * reports no network.
 */
package com.framework.request;

import android.content.Context;

import com.framework.config.DeviceInfo;
import com.framework.error.ApiException;
import com.framework.error.ErrorLogger;
import com.framework.error.ErrorMessages;
import com.ixvavo.ituobei.R;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * 访问服务类
 *
 */
public class ServiceClient {

    /**
     * 以XML封包的方式请求服务
     * @param xml 请求参数字串
     * @param context 环境变量
     * @return 服务返回的字串
     */
    public static String callService(String xml, Context context) throws ApiException{
    	String result="";
    	//判断是否有网络连接
    	if (NetUtils.isNetworkAvailable(context)) {
    		// The payload travels in the XmlString property; RequestManager passes JSON text as
    		// that payload.
    		try {
        		// 指定调用方法的namespace
        		SoapObject request = new SoapObject(DeviceInfo.BASE_URL,
        				DeviceInfo.SERVICE_NAME);
        		// 设置xmlstr的值
        		request.addProperty("XmlString", xml);
        		// 获得序列化的Envelope
        		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
        				SoapEnvelope.VER11);
        		// dotNet makes ksoap2 format the envelope for a .NET-style service. The endpoint
        		// comes from the serviceBody string resource, and the SOAP action is BASE_URL plus
        		// SERVICE_NAME.
        		envelope.dotNet = true;
        		envelope.setOutputSoapObject(request);
        		HttpTransportSE httpTransport = new HttpTransportSE(
        				context.getString(R.string.serviceBody));
        		httpTransport.debug = true;
        		httpTransport.call(DeviceInfo.BASE_URL + DeviceInfo.SERVICE_NAME, envelope);
        		SoapObject object = (SoapObject) envelope.bodyIn;
        		result= object.getProperty(0).toString();

			} catch (Exception e) {
				// Every exception in the call, including a response body that is not a SoapObject,
				// becomes the same -1000 error.
				ErrorLogger.logServiceError(ErrorMessages.SERVICE_ERROR);
				throw (new ApiException(-1000,ErrorMessages.SERVICE_ERROR));
			}

    	} else {
			ErrorLogger.logNetworkError(ErrorMessages.NO_NETWORK);
			throw (new ApiException(-1001,ErrorMessages.NO_NETWORK));
		}
    	return result;
	}
}

package _81._192._31._172.WMImpresionMemorizada.services.DatosDeclaracionMemorizada;

/**
 * SOAP client of the DatosDeclaracionMemorizada port: each call is one RPC/encoded request to the
 * endpoint the stub was built with, using the timeout and port name set on the stub.
 */
public class DatosDeclaracionMemorizadaSoapBindingStub extends org.apache.axis.client.Stub implements _81._192._31._172.WMImpresionMemorizada.services.DatosDeclaracionMemorizada.DatosDeclaracionMemorizada {

    public DatosDeclaracionMemorizadaSoapBindingStub(java.net.URL endpointURL, javax.xml.rpc.Service service) throws org.apache.axis.AxisFault {
        super.cachedEndpoint = endpointURL;
        super.service = service;
    }

    /**
     * The answer is the service's apachesoap Map; a failed connection or a server fault reaches the
     * caller as AxisFault.
     */
    public java.util.HashMap getDatosMemorizada(java.lang.String anio, java.lang.String aduana, java.lang.String key_dec, java.lang.String key_nber, java.lang.String nit, java.lang.String ip, java.lang.String tipoDecla) throws java.rmi.RemoteException {
        org.apache.axis.client.Call _call;
        try {
            _call = (org.apache.axis.client.Call) service.createCall();
        }
        catch (javax.xml.rpc.ServiceException e) {
            throw new org.apache.axis.AxisFault("No se pudo crear la llamada", e);
        }
        _call.setTargetEndpointAddress(cachedEndpoint);
        if (cachedTimeout != null) {
            _call.setTimeout(cachedTimeout);
        }
        if (cachedPortName != null) {
            _call.setPortName(cachedPortName);
        }
        _call.setOperationStyle(org.apache.axis.constants.Style.RPC);
        _call.setOperationUse(org.apache.axis.constants.Use.ENCODED);
        _call.setEncodingStyle(org.apache.axis.Constants.URI_SOAP11_ENC);
        _call.setOperationName(new javax.xml.namespace.QName(service.getServiceName().getNamespaceURI(), "getDatosMemorizada"));
        java.lang.String[] nombres = {"anio", "aduana", "key_dec", "key_nber", "nit", "ip", "tipoDecla"};
        for (int i = 0; i < nombres.length; i++) {
            _call.addParameter(nombres[i], org.apache.axis.Constants.XSD_STRING, javax.xml.rpc.ParameterMode.IN);
        }
        _call.setReturnType(new javax.xml.namespace.QName("http://xml.apache.org/xml-soap", "Map"), java.util.HashMap.class);
        return (java.util.HashMap) _call.invoke(new java.lang.Object[] {anio, aduana, key_dec, key_nber, nit, ip, tipoDecla});
    }

}

/*
 * Builds Axis SOAP client stubs for the declaration-data service. Callers ask for a stub on the
 * built-in endpoint, pass their own URL, or go through the generic getPort lookups. Each path that
 * succeeds builds a DatosDeclaracionMemorizadaSoapBindingStub and sets its port name from the
 * current service name, which the setter can change before stubs are made. getPorts reports the
 * single port this locator knows.
 */
package _81._192._31._172.WMImpresionMemorizada.services.DatosDeclaracionMemorizada;

public class DatosDeclaracionMemorizadaServiceLocator extends org.apache.axis.client.Service implements _81._192._31._172.WMImpresionMemorizada.services.DatosDeclaracionMemorizada.DatosDeclaracionMemorizadaService {

    public DatosDeclaracionMemorizadaServiceLocator() {
    }

    // Use to get a proxy class for DatosDeclaracionMemorizada
    private final java.lang.String DatosDeclaracionMemorizada_address = "http://172.31.192.81:7777/WMImpresionMemorizada/services/DatosDeclaracionMemorizada";

    /**
     * Returns the compiled-in endpoint, which cannot be changed; reaching another host needs the
     * URL overload.
     */
    public java.lang.String getDatosDeclaracionMemorizadaAddress() {
        return DatosDeclaracionMemorizada_address;
    }

    // The WSDD service name defaults to the port name.
    private java.lang.String DatosDeclaracionMemorizadaWSDDServiceName = "DatosDeclaracionMemorizada";

    public java.lang.String getDatosDeclaracionMemorizadaWSDDServiceName() {
        return DatosDeclaracionMemorizadaWSDDServiceName;
    }

    /**
     * Only stubs created after this call see the new name, because the name is copied onto each
     * stub when it is built.
     */
    public void setDatosDeclaracionMemorizadaWSDDServiceName(java.lang.String name) {
        DatosDeclaracionMemorizadaWSDDServiceName = name;
    }

    /**
     * If building the stub raises an AxisFault, this returns null instead of throwing, so callers
     * must check the result.
     */
    public _81._192._31._172.WMImpresionMemorizada.services.DatosDeclaracionMemorizada.DatosDeclaracionMemorizada getDatosDeclaracionMemorizada(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
	_81._192._31._172.WMImpresionMemorizada.services.DatosDeclaracionMemorizada.DatosDeclaracionMemorizadaSoapBindingStub _stub=null;
	try {
		// Passing this makes the locator the stub's Axis service.
		_stub = new _81._192._31._172.WMImpresionMemorizada.services.DatosDeclaracionMemorizada.DatosDeclaracionMemorizadaSoapBindingStub(portAddress, this);
		_stub.setPortName(getDatosDeclaracionMemorizadaWSDDServiceName());
		return _stub;
	}
	catch(org.apache.axis.AxisFault e) {
		return null;
	}
    }

    /**
     * A malformed built-in address is reported as a ServiceException wrapping the
     * MalformedURLException.
     */
    public _81._192._31._172.WMImpresionMemorizada.services.DatosDeclaracionMemorizada.DatosDeclaracionMemorizada getDatosDeclaracionMemorizada() throws javax.xml.rpc.ServiceException {
       java.net.URL endpoint;
    
        try {
            endpoint = new java.net.URL(DatosDeclaracionMemorizada_address);
        }
        catch (java.net.MalformedURLException e) {
            throw new javax.xml.rpc.ServiceException(e);
        }
        
        return getDatosDeclaracionMemorizada(endpoint);
    }

    public java.rmi.Remote getPort(java.lang.Class serviceEndpointInterface) throws javax.xml.rpc.ServiceException {
        try {
            // Matches when the requested interface is DatosDeclaracionMemorizada or a subtype of
            // it. Any other interface falls through to the final throw, and any error while
            // building, including a null argument, is wrapped in ServiceException.
            if (_81._192._31._172.WMImpresionMemorizada.services.DatosDeclaracionMemorizada.DatosDeclaracionMemorizada.class.isAssignableFrom(serviceEndpointInterface)) {
                _81._192._31._172.WMImpresionMemorizada.services.DatosDeclaracionMemorizada.DatosDeclaracionMemorizadaSoapBindingStub _stub = new _81._192._31._172.WMImpresionMemorizada.services.DatosDeclaracionMemorizada.DatosDeclaracionMemorizadaSoapBindingStub(new java.net.URL(DatosDeclaracionMemorizada_address), this);
                _stub.setPortName(getDatosDeclaracionMemorizadaWSDDServiceName());
                return _stub;
            }
        }
        catch (java.lang.Throwable t) {
            throw new javax.xml.rpc.ServiceException(t);
        }
        throw new javax.xml.rpc.ServiceException("There is no stub implementation for the interface:  " + (serviceEndpointInterface == null ? "null" : serviceEndpointInterface.getName()));
    }

    public java.rmi.Remote getPort(javax.xml.namespace.QName portName, java.lang.Class serviceEndpointInterface) throws javax.xml.rpc.ServiceException {
  	if (portName == null) {
            return getPort(serviceEndpointInterface);
        }
        String inputPortName = portName.getLocalPart();
        // Only the local part is compared, so that name in any namespace gets the default stub;
        // other names get an interface-based stub renamed to the given QName.
        if ("DatosDeclaracionMemorizada".equals(inputPortName)) {
            return getDatosDeclaracionMemorizada();
        }
        else {
            java.rmi.Remote _stub = getPort(serviceEndpointInterface);
            ((org.apache.axis.client.Stub) _stub).setPortName(portName);
            return _stub;
        }
    }

    public javax.xml.namespace.QName getServiceName() {
        // A new QName is built on each call; its namespace is the endpoint string.
        return new javax.xml.namespace.QName("http://172.31.192.81:7777/WMImpresionMemorizada/services/DatosDeclaracionMemorizada", "DatosDeclaracionMemorizadaService");
    }

    private java.util.HashSet ports = null;

    public java.util.Iterator getPorts() {
        // Created on the first call and reused afterwards, holding one QName with no namespace.
        if (ports == null) {
            ports = new java.util.HashSet();
            ports.add(new javax.xml.namespace.QName("DatosDeclaracionMemorizada"));
        }
        return ports.iterator();
    }

}

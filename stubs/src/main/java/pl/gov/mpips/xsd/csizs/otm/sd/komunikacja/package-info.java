// Stand-in (stubs/) for the package generated from the ministry's XML schema: only called members.
@XmlSchema(namespace = "urn:pl.gov.mpips.xsd.csizs.otm.sd.komunikacja")
package pl.gov.mpips.xsd.csizs.otm.sd.komunikacja;

import javax.xml.bind.annotation.XmlSchema;

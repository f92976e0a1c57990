// Stand-in (stubs/) for the package generated from the ministry's XML schema: only called members.
@XmlSchema(namespace = "urn:pl.gov.du.r2021r2.poz893.wywiad.cz1i2")
package pl.gov.du.r2021r2.poz893.wywiad.cz1i2;

import javax.xml.bind.annotation.XmlSchema;

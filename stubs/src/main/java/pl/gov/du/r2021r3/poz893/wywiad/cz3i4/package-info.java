// Stand-in (stubs/) for the package generated from the ministry's XML schema: only called members.
@XmlSchema(namespace = "urn:pl.gov.du.r2021r3.poz893.wywiad.cz3i4")
package pl.gov.du.r2021r3.poz893.wywiad.cz3i4;

import javax.xml.bind.annotation.XmlSchema;

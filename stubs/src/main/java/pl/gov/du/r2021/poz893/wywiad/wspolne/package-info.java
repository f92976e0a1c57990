// Stand-in (stubs/) for the package generated from the ministry's XML schema: only called members.
@XmlSchema(namespace = "urn:pl.gov.du.r2021.poz893.wywiad.wspolne")
package pl.gov.du.r2021.poz893.wywiad.wspolne;

import javax.xml.bind.annotation.XmlSchema;

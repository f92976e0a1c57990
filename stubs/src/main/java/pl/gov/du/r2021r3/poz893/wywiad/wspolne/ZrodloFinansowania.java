// Stand-in (stubs/) for the class generated from the ministry's XML schema: only called members.
package pl.gov.du.r2021r3.poz893.wywiad.wspolne;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;

@XmlEnum
public enum ZrodloFinansowania {
    @XmlEnumValue("gmina")
    GMINA,
    @XmlEnumValue("powiat")
    POWIAT,
    @XmlEnumValue("województwo")
    WOJEWODZTWO
}

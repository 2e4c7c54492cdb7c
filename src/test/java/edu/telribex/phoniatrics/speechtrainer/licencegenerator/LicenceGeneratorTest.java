package edu.telribex.phoniatrics.speechtrainer.licencegenerator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import org.junit.jupiter.api.Test;

class LicenceGeneratorTest {

    @Test
    void eachLicenseeGetsItsOwnNumber() {
        assertEquals(LicenceGenerator.createLicenceNumber("Clinic Bergheim"),
                LicenceGenerator.createLicenceNumber("Clinic Bergheim"));
        // A one-letter change and, below, swapped letters must both give other numbers, so an
        // order-blind character sum would fail.
        assertNotEquals(LicenceGenerator.createLicenceNumber("Clinic Bergheim"),
                LicenceGenerator.createLicenceNumber("Clinic Berghein"));
        assertNotEquals(LicenceGenerator.createLicenceNumber("ab"),
                LicenceGenerator.createLicenceNumber("ba"));
    }
}

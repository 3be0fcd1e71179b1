// Stand-in for the Kakao SDK v2: the Kakao account part of a User; only the members this project
// calls (which consents are still pending; null = unknown).
package com.kakao.sdk.user.model;

/**
 * Holds each consent flag as a nullable Boolean; with no toString it prints as an object identity,
 * unlike the SDK's data class.
 */
public final class Account {
    private final Boolean emailNeedsAgreement;
    private final Boolean birthdayNeedsAgreement;
    private final Boolean birthyearNeedsAgreement;
    private final Boolean genderNeedsAgreement;
    private final Boolean phoneNumberNeedsAgreement;
    private final Boolean profileNeedsAgreement;
    private final Boolean ageRangeNeedsAgreement;

    public Account(Boolean emailNeedsAgreement, Boolean birthdayNeedsAgreement, Boolean birthyearNeedsAgreement,
                   Boolean genderNeedsAgreement, Boolean phoneNumberNeedsAgreement, Boolean profileNeedsAgreement,
                   Boolean ageRangeNeedsAgreement) {
        this.emailNeedsAgreement = emailNeedsAgreement;
        this.birthdayNeedsAgreement = birthdayNeedsAgreement;
        this.birthyearNeedsAgreement = birthyearNeedsAgreement;
        this.genderNeedsAgreement = genderNeedsAgreement;
        this.phoneNumberNeedsAgreement = phoneNumberNeedsAgreement;
        this.profileNeedsAgreement = profileNeedsAgreement;
        this.ageRangeNeedsAgreement = ageRangeNeedsAgreement;
    }

    public Boolean getEmailNeedsAgreement() {
        return emailNeedsAgreement;
    }

    public Boolean getBirthdayNeedsAgreement() {
        return birthdayNeedsAgreement;
    }

    public Boolean getBirthyearNeedsAgreement() {
        return birthyearNeedsAgreement;
    }

    public Boolean getGenderNeedsAgreement() {
        return genderNeedsAgreement;
    }

    public Boolean getPhoneNumberNeedsAgreement() {
        return phoneNumberNeedsAgreement;
    }

    public Boolean getProfileNeedsAgreement() {
        return profileNeedsAgreement;
    }

    public Boolean getAgeRangeNeedsAgreement() {
        return ageRangeNeedsAgreement;
    }
}

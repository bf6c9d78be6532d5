package com.sydevel.takeadvantage.view;

/** Picker of a number of people; CertificattionActivity only keeps an unused field of this type. */
public class ChoiceManNumPicker {
}

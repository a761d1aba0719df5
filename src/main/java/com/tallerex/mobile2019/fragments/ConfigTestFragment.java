/*
 * An empty subclass of ButterknifeInjectedFragment with no members of its own.
 */
package com.tallerex.mobile2019.fragments;

public class ConfigTestFragment extends ButterknifeInjectedFragment
{
}

package it.elritec.android.farmacialoretogallo;

/**
 * Contains string constants used for specifying Manifest options that
 * must be defined dynamically based on the package name.
 */
public final class Manifest
{
	public static final class permission
	{
		public static final String UA_DATA = "it.elritec.android.farmacialoretogallo.permission.UA_DATA";
		public static final String C2D_MESSAGE = "it.elritec.android.farmacialoretogallo.permission.C2D_MESSAGE";
		public static final String RECEIVE_ADM_MESSAGE = "it.elritec.android.farmacialoretogallo.permission.RECEIVE_ADM_MESSAGE";
	}
}

package com.google.android.gms.ads;

/**
 * Stand-in for Google's ad request (an ad service that is not rebuilt here): it only carries the
 * test devices named by the app.
 */
public class AdRequest
{
	private AdRequest()
	{
	}

	public static class Builder
	{
		public Builder addTestDevice(String deviceId)
		{
			// The id is dropped, while Google's builder records it.
			return this;
		}

		public AdRequest build()
		{
			return new AdRequest();
		}
	}
}

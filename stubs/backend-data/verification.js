/* Stand-in verification script for Open Measurement: measures nothing. */

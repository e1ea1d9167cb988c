package com.elberex.myteam.services

import javax.inject.Inject

/** The my-team texts built in code (none so far beyond the resources). */
class MyTeamStringProvider @Inject constructor()
